/*
 * Stub replacement for the school's server (the app's access_*, api/index.php/*, pos/* and vision_ocr paths),
 * used by the tests and the README. It keeps its state in memory, seeded from stubs/server/seed.json
 * (system property tapdesk.seed), and reads passport/ID MRZ uploads with Debian's tesseract.
 */
package com.welvovio.tapdesk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] GRADES = {"E", "D-", "D", "D+", "C-", "C", "C+", "B-", "B", "B+", "A-", "A"};

    private final JsonObject db;
    private int nextId = 2000;

    private StubServer(JsonObject db) {
        this.db = db;
        for (String table : new String[]{"visits", "schoolVisits"}) {
            if (!db.has(table)) db.add(table, new JsonArray());
        }
    }

    /**
     * Starts one server per JVM on a free loopback port and answers its base URL "http://127.0.0.1:PORT/".
     * Its threads are daemons (started from a daemon thread), so they don't keep a test JVM alive.
     */
    public static synchronized String startOnce() throws Exception {
        String url = System.getProperty("tapdesk.server");
        if (url == null) {
            FutureTask<String> task = new FutureTask<>(() -> start(0));
            Thread starter = new Thread(task);
            starter.setDaemon(true);
            starter.start();
            url = task.get();
            System.setProperty("tapdesk.server", url);
        }
        return url;
    }

    public static String start(int port) throws IOException {
        Path seed = Path.of(System.getProperty("tapdesk.seed", "stubs/server/seed.json"));
        StubServer stub = new StubServer(JsonParser.parseString(Files.readString(seed)).getAsJsonObject());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Stub school server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Object answer;
        int code = 200;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("vision_ocr")) answer = ocr(ex.getRequestHeaders().getFirst("Content-Type"), body);
            else if (path.contains("photos/") && path.endsWith(".png")) answer = png(path);
            else answer = route(path, body, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
        } catch (Exception e) {
            code = 500;
            answer = obj("status", "500", "error", true, "message", e.toString());
        }
        if (answer == null) {
            code = 404;
            answer = obj("status", "404", "error", true, "message", "Unknown path " + path);
        }
        byte[] out = answer instanceof byte[] b ? b : answer.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", !(answer instanceof byte[]) ? "application/json; charset=utf-8"
                : path.endsWith(".png") ? "image/png" : "application/pdf");
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized Object route(String path, byte[] raw, String base) {
        JsonElement parsed = raw.length == 0 ? new JsonObject() : JsonParser.parseString(new String(raw, UTF_8));
        JsonObject in = parsed.isJsonArray() ? parsed.getAsJsonArray().get(0).getAsJsonObject() : parsed.getAsJsonObject();
        if (path.startsWith("pos/search_canned_product/")) {
            String[] p = path.split("/");
            JsonObject v = first("variants", r -> s(r, "business_id").equals(p[2]) && s(r, "bar_code").equals(p[3]));
            if (v == null) return obj("error", true, "message", "Product not found");
            JsonObject d = pick(v, "id", "bar_code", "product_id", "variant_name", "image", "sale_price", "discounted_price");
            d.addProperty("product_unit", s(v, "unit_id"));
            d.addProperty("variant_unit", s(v, "unit_id"));
            return obj("error", false, "data", d);
        }
        if (path.startsWith("pos/order_receipt/")) {
            String[] p = path.split("/");
            JsonObject o = first("orders", r -> s(r, "id").equals(p[2]) && s(r, "business_id").equals(p[3]));
            return o == null ? obj("error", true, "message", "Order not found") : receipt(o);
        }
        switch (path) {
            case "access_app_login": {
                JsonObject u = find("users", "identity", s(in, "identity"));
                if (u == null || !s(u, "password").equals(s(in, "password"))) return obj("status", "401", "message", "Invalid login details");
                JsonObject r = pick(u, "role", "roleText", "name", "business_id", "business_name", "phone", "email", "first_name", "last_name");
                r.addProperty("status", "200");
                r.add("userId", u.get("userId"));
                return r;
            }
            case "access_staff_acc": {
                String no = s(in, "staffNo");
                JsonObject st = find("staff", "staff_no", no);
                if (st == null) st = find("staff", "card_uid", no);
                if (st == null) return obj("status", "404", "message", "No staff account found for " + no);
                JsonObject r = pick(st, "staff_id", "staff_no", "staff_name", "staff_dpt", "staff_attendance",
                        "staff_attendance_status", "staff_attendance_last", "staff_status");
                r.addProperty("status", "200");
                r.addProperty("staff_photo", photo(base, st));
                r.addProperty("staff_attendance_title", attendance(s(st, "staff_attendance_status")));
                r.addProperty("staff_status_title", s(st, "staff_status").equals("1") ? "Active" : "Inactive");
                return r;
            }
            case "access_attendance_log": {
                JsonObject st = find("staff", "staff_id", s(in, "staffId"));
                if (st == null) return obj("status", "404", "message", "Staff account not found");
                String status = s(in, "attendanceStatus"), time = now();
                st.addProperty("staff_attendance_status", status);
                st.addProperty("staff_attendance_last", time);
                if (status.equals("1")) st.addProperty("staff_attendance", String.valueOf(++nextId));
                return obj("status", "200", "activity_time", time, "attendance", attendance(status));
            }
            case "api/index.php/systemOptions": {
                String table = switch (s(in, "option_type")) {
                    case "6" -> "meals";
                    case "7" -> "storeItems";
                    case "8" -> "stations";
                    default -> null;
                };
                return table == null ? obj("status", "0", "message", "Unknown option type") : obj("status", "1", "list", db.get(table));
            }
            case "api/index.php/student": {
                JsonObject st = find("students", "student_admn", s(in, "option_ref"));
                if (st == null) return obj("status", "0", "message", "No student with admission number " + s(in, "option_ref"));
                JsonObject r = pick(st, "student_id", "student_admn", "student_name", "student_class");
                r.addProperty("status", "1");
                r.addProperty("message", "Student found: " + s(st, "student_name"));
                return r;
            }
            case "api/index.php/studentProfile": {
                JsonObject st = student(in);
                if (st == null) return obj("status", "0", "message", "Student not found");
                String id = s(st, "student_id");
                return obj("status", "1", "student_photoPath", photo(base, st), "borrowedBooks", ofStudent("books", id).size(),
                        "clinicVisits", ofStudent("clinicVisits", id).size(), "idpCases", ofStudent("cases", id).size());
            }
            case "api/index.php/getDispensaryVisits":
                return obj("status", "1", "visits", arr(ofStudent("clinicVisits", s(in, "ref_id"))));
            case "api/index.php/postVisit": {
                JsonObject st = student(in);
                if (st == null) return obj("status", "0", "message", "Student not found");
                db.getAsJsonArray("clinicVisits").add(obj("student_id", s(st, "student_id"), "dvType", s(in, "dvType"),
                        "dvSymptoms", s(in, "symptoms"), "dvTreatment", s(in, "treatment"), "dvRemarks", s(in, "remarks"),
                        "dvDate", now(), "by", s(in, "by")));
                return obj("status", "1", "message", "Clinic visit recorded for " + s(st, "student_name"));
            }
            case "api/index.php/borrowedBooks":
            case "api/index.php/indisciplineCases": {
                boolean books = path.endsWith("borrowedBooks");
                JsonObject st = student(in);
                List<JsonObject> rows = st == null ? List.of() : ofStudent(books ? "books" : "cases", s(st, "student_id"));
                if (rows.isEmpty()) return obj("status", "0", "message", books ? "No borrowed books" : "No discipline cases");
                return obj("status", "1", books ? "books" : "cases", arr(rows));
            }
            case "api/index.php/getExamsList": {
                List<JsonObject> exams = all("exams", r -> s(r, "teacherId").equals(s(in, "teacherId")));
                return exams.isEmpty() ? obj("status", "0", "message", "No exams found") : obj("status", "1", "data", arr(exams));
            }
            case "api/index.php/getExams": {
                List<JsonObject> exams = new ArrayList<>();
                for (JsonObject e : all("exams", r -> Arrays.stream(new String[]{"teacherId", "subjectId", "classId", "streamId"})
                        .allMatch(k -> s(r, k).equals(s(in, k))))) {
                    exams.add(pick(e, "examId", "examTitle"));
                }
                return exams.isEmpty() ? obj("status", "0", "message", "No exams found") : obj("status", "1", "exams", arr(exams));
            }
            case "api/index.php/examResults": {
                List<JsonObject> results = new ArrayList<>();
                for (JsonObject r : all("results", r -> s(r, "examId").equals(s(in, "examId")) && s(r, "subjectId").equals(s(in, "subjectId")))) {
                    JsonObject st = find("students", "student_admn", s(r, "student_admn"));
                    int score = Integer.parseInt(s(r, "score"));
                    results.add(obj("student_admn", s(r, "student_admn"), "student_name", st == null ? "" : s(st, "student_name"),
                            "score", s(r, "score"), "grade", GRADES[Math.max(0, Math.min(11, (score - 25) / 5))]));
                }
                return results.isEmpty() ? obj("status", "0", "message", "No results for this exam") : obj("status", "1", "results", arr(results));
            }
            case "api/index.php/postSchoolVisit": {
                JsonObject v = in.deepCopy();
                v.addProperty("id", String.valueOf(++nextId));
                v.addProperty("time", now());
                db.getAsJsonArray("schoolVisits").add(v);
                return obj("status", "1", "message", "Visitor " + s(in, "vst_name") + " recorded");
            }
            case "api/index.php/postWalletTransaction": {
                JsonObject st = find("students", "accNumber", s(in, "accNumber"));
                if (st == null) return obj("status", "0", "message", "Wallet account not found");
                if (!s(st, "accPin").equals(s(in, "accPin"))) return obj("status", "0", "message", "Wrong wallet PIN");
                double amount = Double.parseDouble(s(in, "bill_amt")), balance = st.get("balance").getAsDouble();
                if (amount > balance) return obj("status", "0", "message", "Insufficient balance. Wallet balance is " + money(balance));
                balance = Math.round((balance - amount) * 100) / 100.0;
                st.addProperty("balance", balance);
                String code = "TX" + (++nextId);
                JsonObject order = find("orders", "id", s(in, "order_id"));
                if (order != null) order.addProperty("payment_status", "Paid");
                return obj("status", "1", "balance", money(balance), "transCode", code);
            }
            case "companies_list":
                return obj("status", "200", "host_list", arr(all("companies", r -> has(r, "vsc_name", s(in, "companyName")))));
            case "search_host": {
                boolean staff = s(in, "hostType").equals("2");
                List<JsonObject> hosts = new ArrayList<>();
                for (JsonObject r : all(staff ? "staff" : "students", r -> has(r, staff ? "staff_name" : "student_name", s(in, "hostName")))) {
                    hosts.add(staff ? obj("acc_id", s(r, "staff_id"), "acc_name", s(r, "staff_name"), "acc_no", s(r, "staff_no"), "acc_dpt", s(r, "staff_dpt"))
                            : obj("acc_id", s(r, "student_id"), "acc_name", s(r, "student_name"), "acc_no", s(r, "student_admn"), "acc_dpt", s(r, "student_class")));
                }
                return hosts.isEmpty() ? obj("status", "404", "message", "No match for " + s(in, "hostName")) : obj("status", "200", "host_list", arr(hosts));
            }
            case "visitor_check_in": {
                JsonObject v = in.deepCopy();
                v.addProperty("vsn_id", String.valueOf(++nextId));
                v.addProperty("open", true);
                v.addProperty("checked_in", now());
                db.getAsJsonArray("visits").add(v);
                return obj("status", "200", "message", "Welcome " + s(in, "vst_name") + ". Card " + s(in, "card_no") + " checked in.");
            }
            case "search_visit": {
                List<JsonObject> open = all("visits", r -> r.get("open").getAsBoolean() && s(r, "card_no").equals(s(in, "qrCode")));
                if (open.isEmpty()) return obj("status", "404", "message", "Visit not found");
                JsonObject v = open.get(open.size() - 1);
                JsonObject r = pick(v, "vsn_id", "vst_name", "vst_id_type", "vst_id_no", "vst_nationality", "vst_vehicle", "vst_phone", "vst_email");
                JsonObject company = find("companies", "vsc_id", s(v, "vst_company"));
                r.addProperty("vsc_name", company != null ? s(company, "vsc_name") : s(v, "vst_company_name"));
                boolean staff = s(v, "vsn_host_type").equals("2");
                JsonObject host = find(staff ? "staff" : "students", staff ? "staff_id" : "student_id", s(v, "vsn_host"));
                r.addProperty(staff ? "staff_name" : "student_name", host == null ? "" : s(host, staff ? "staff_name" : "student_name"));
                return obj("status", "200", "message", "Visit found", "visits", r);
            }
            case "update_visit": {
                JsonObject v = first("visits", r -> r.get("open").getAsBoolean() && s(r, "vsn_id").equals(s(in, "visit_id")));
                if (v == null) return obj("status", "404", "message", "Visit not found");
                v.addProperty("open", false);
                v.addProperty("checked_out", now());
                return obj("status", "200", "message", s(v, "vst_name") + " checked out");
            }
            case "pos/shop_vendor_stock_items": {
                String b = s(in, "business_id");
                List<JsonObject> variants = all("variants", r -> s(r, "business_id").equals(b));
                int offset = Math.min(variants.size(), in.has("offset") ? in.get("offset").getAsInt() : 0);
                int end = Math.min(variants.size(), offset + (in.has("limit") ? in.get("limit").getAsInt() : variants.size()));
                return obj("error", false, "data", obj("categories", arr(all("categories", r -> s(r, "business_id").equals(b))),
                        "variants", arr(variants.subList(offset, end))));
            }
            case "pos/mobile_pos_order": {
                String id = String.valueOf(++nextId);
                in.addProperty("id", id);
                in.addProperty("created_at", now());
                in.addProperty("processing_stage", s(in, "order_status").equals("0") ? "1" : "4");
                in.addProperty("processing_start", "");
                in.addProperty("payment_status", s(in, "customer_type").equals("0") ? "Paid" : "Unpaid");
                db.getAsJsonArray("orders").add(in);
                return obj("error", false, "order_id", id, "message", "Order #" + id + " placed");
            }
            case "pos/station_orders": {
                List<JsonObject> orders = all("orders", r -> s(r, "business_id").equals(s(in, "business_id"))
                        && List.of("1", "2", "3").contains(s(r, "processing_stage")));
                JsonArray data = new JsonArray();
                for (int i = orders.size() - 1; i >= 0; i--) data.add(orderView(orders.get(i)));
                return obj("error", false, "data", data);
            }
            case "pos/update_order_status": {
                JsonObject o = find("orders", "id", s(in, "orderId"));
                if (o == null) return obj("error", true, "message", "Order not found");
                o.addProperty("processing_stage", s(in, "actionId"));
                if (s(in, "actionId").equals("2")) o.addProperty("processing_start", now());
                return obj("error", false, "message", "Order #" + s(o, "id") + " updated", "order_id", s(o, "id"), "processing_stage", s(o, "processing_stage"));
            }
            default:
                return null;
        }
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject r = pick(o, "id", "created_at", "payment_status", "vendor_id", "business_id", "payment_method", "processing_start", "processing_stage");
        JsonObject station = find("stations", "stn_id", s(o, "business_id"));
        r.addProperty("total", money(total(o)));
        r.addProperty("business_name", station == null ? "" : s(station, "stn_name"));
        r.addProperty("order_type", s(o, "customer_type").equals("0") ? "Guest" : "Student");
        r.addProperty("message", s(o, "guest_name"));
        JsonArray items = new JsonArray();
        int n = 0;
        for (JsonElement e : o.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            items.add(obj("id", String.valueOf(++n), "order_id", s(o, "id"), "product_id", s(p, "product_id"),
                    "product_variant_id", p.has("product_variant_id") ? s(p, "product_variant_id") : s(p, "variant_id"),
                    "product_name", s(p, "product_name"), "product_photo", s(p, "product_photo"), "variant_name", s(p, "product_name"),
                    "quantity", s(p, "quantity"), "price", s(p, "price"), "sub_total", money(line(p))));
        }
        r.add("items", items);
        return r;
    }

    private JsonObject student(JsonObject in) {
        JsonObject st = find("students", "student_id", s(in, "student_id"));
        return st != null ? st : find("students", "student_admn", s(in, "student_admn"));
    }

    private List<JsonObject> ofStudent(String table, String studentId) {
        return all(table, r -> s(r, "student_id").equals(studentId));
    }

    private List<JsonObject> all(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (test.test(e.getAsJsonObject())) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private JsonObject first(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = all(table, test);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private JsonObject find(String table, String key, String value) {
        return first(table, r -> !value.isEmpty() && s(r, key).equalsIgnoreCase(value));
    }

    private static boolean has(JsonObject r, String key, String part) {
        return s(r, key).toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.addProperty(k, s(from, k));
        return r;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) o.add(k, e);
            else if (v instanceof Number n) o.addProperty(k, n);
            else if (v instanceof Boolean b) o.addProperty(k, b);
            else o.addProperty(k, String.valueOf(v));
        }
        return o;
    }

    private static JsonArray arr(List<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) {
            if (x instanceof JsonElement e) a.add(e);
            else a.add(String.valueOf(x));
        }
        return a;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String attendance(String status) {
        return status.equals("1") ? "Clocked In" : status.equals("2") ? "Clocked Out" : "Not Clocked In";
    }

    private static String photo(String base, JsonObject row) {
        return s(row, "photo").isEmpty() ? "" : base + "photos/" + s(row, "photo") + ".png";
    }

    private static double line(JsonObject p) {
        return p.get("price").getAsDouble() * p.get("quantity").getAsDouble();
    }

    private static double total(JsonObject order) {
        double sum = 0;
        for (JsonElement e : order.getAsJsonArray("products")) sum += line(e.getAsJsonObject());
        return sum;
    }

    /** A solid square PNG whose colour follows the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[96 * 96];
        Arrays.fill(pixels, 0x404040 | (path.hashCode() & 0xBFBFBF));
        img.setRGB(0, 0, 96, 96, pixels, 0, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF 1.4 receipt of the order's items and total. */
    private byte[] receipt(JsonObject o) {
        JsonObject station = find("stations", "stn_id", s(o, "business_id"));
        List<String> lines = new ArrayList<>(List.of(station == null ? "Receipt" : s(station, "stn_name"),
                "Order #" + s(o, "id") + "  " + s(o, "created_at"), ""));
        for (JsonElement e : o.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            lines.add(String.format(Locale.ROOT, "%3s x %-22.22s %9s", s(p, "quantity"), s(p, "product_name"), money(line(p))));
        }
        lines.addAll(List.of("", String.format(Locale.ROOT, "%-28s %9s", "TOTAL", money(total(o))), "Paid by: " + s(o, "payment_method")));
        int height = 60 + 14 * lines.size();
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 14 TL 20 " + (height - 30) + " Td\n");
        for (String l : lines) text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 " + height + "] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(ISO_8859_1);
    }

    /** Runs tesseract on the multipart part "image" and parses the MRZ it finds (ICAO 9303 TD3 or TD1). */
    private static JsonObject ocr(String contentType, byte[] body) {
        String text = new String(body, ISO_8859_1);
        int part = text.indexOf("name=\"image\"");
        if (contentType == null || !contentType.contains("boundary=") || part < 0) return obj("success", false, "error", "No image in the upload");
        String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        int start = text.indexOf("\r\n\r\n", part) + 4;
        try {
            Path image = Files.createTempFile("vision_ocr", ".jpg");
            Files.write(image, text.substring(start, text.indexOf(boundary, start)).getBytes(ISO_8859_1));
            Process p = new ProcessBuilder("/usr/bin/tesseract", image.toString(), "stdout", "--psm", "6",
                    "-c", "tessedit_char_whitelist=ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789<").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            List<String> lines = new String(p.getInputStream().readAllBytes(), UTF_8).lines().map(l -> l.replace(" ", "")).filter(l -> !l.isEmpty()).toList();
            p.waitFor();
            Files.delete(image);
            for (int i = 0; i < lines.size(); i++) {
                if (i + 1 < lines.size() && lines.get(i).length() == 44 && lines.get(i + 1).length() == 44 && lines.get(i).startsWith("P")) {
                    return obj("success", true, "parsed", td3(lines.get(i), lines.get(i + 1)));
                }
                if (i + 2 < lines.size() && lines.subList(i, i + 3).stream().allMatch(l -> l.length() == 30)) {
                    return obj("success", true, "parsed", td1(lines.get(i), lines.get(i + 1), lines.get(i + 2)));
                }
            }
            return obj("success", false, "error", "No MRZ found in the image");
        } catch (IOException | InterruptedException e) {
            return obj("success", false, "error", "OCR failed: " + e.getMessage());
        }
    }

    private static JsonObject td3(String a, String b) {
        return obj("mrz_type", "TD3", "document_code", letters(a, 0, 2), "issuing_state", letters(a, 2, 5), "passport_number", field(b, 0, 9),
                "nationality", letters(b, 10, 13), "full_name", name(a.substring(5)), "date_of_birth", date(b.substring(13, 19), false),
                "sex", letters(b, 20, 21), "expiry", date(b.substring(21, 27), true), "mrz_lines", arr(List.of(a, b)));
    }

    private static JsonObject td1(String a, String b, String c) {
        return obj("mrz_type", "TD1", "document_code", letters(a, 0, 2), "issuing_state", letters(a, 2, 5), "document_number", field(a, 5, 14),
                "nationality", letters(b, 15, 18), "full_name", name(c), "date_of_birth", date(b.substring(0, 6), false),
                "sex", letters(b, 7, 8), "expiry", date(b.substring(8, 14), true), "mrz_lines", arr(List.of(a, b, c)));
    }

    private static String field(String line, int from, int to) {
        return line.substring(from, to).replace("<", " ").trim();
    }

    /** An alphabetic field, undoing OCR's usual digit-for-letter mix-ups. */
    private static String letters(String line, int from, int to) {
        return alpha(field(line, from, to));
    }

    private static String alpha(String text) {
        return text.replace('0', 'O').replace('1', 'I').replace('5', 'S').replace('8', 'B');
    }

    /** "SURNAME<<GIVEN<NAMES<<<" as "GIVEN NAMES SURNAME". */
    private static String name(String mrz) {
        String[] parts = alpha(mrz).split("<<", 2);
        String given = parts.length > 1 ? parts[1].replace('<', ' ').trim() : "";
        return (given + " " + parts[0].replace('<', ' ').trim()).trim().replaceAll("\\s+", " ");
    }

    /** YYMMDD as yyyy-MM-dd; birth years after this year's two digits fall in the 1900s. */
    private static String date(String yymmdd, boolean expiry) {
        yymmdd = yymmdd.replace('O', '0').replace('I', '1').replace('S', '5').replace('B', '8');
        if (!yymmdd.matches("\\d{6}")) return yymmdd;
        int yy = Integer.parseInt(yymmdd.substring(0, 2));
        int century = expiry || yy <= LocalDate.now().getYear() % 100 ? 2000 : 1900;
        return (century + yy) + "-" + yymmdd.substring(2, 4) + "-" + yymmdd.substring(4, 6);
    }
}
