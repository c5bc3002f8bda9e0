/*
 * Turns OCR text lines into an MRZResult. It first keeps only the lines that look like
 * machine-readable-zone rows, then picks a layout from the row count and length, and hands the
 * rows to exactly one parser. Two 44-character rows go to the passport parser, two rows starting
 * with a 36-character row go to the visa parser, and three rows starting with a 30-character row
 * go to the ID card parser. Anything else containing IDKYA goes to the pattern-based Kenyan ID
 * parser. The fixed-layout parsers read fields by character position and share safeSub for bounds
 * and formatDate for two-digit years.
 */
package com.welvovio.tapdesk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MRZParser {

    /**
     * Plain holder filled in by one parser; any field a layout does not read stays null,
     * documentNumber is set only by the passport parser, and fullName only by the Kenyan one.
     */
    public static class MRZResult {
        public String documentType;
        public String issuingCountry;
        public String idNumber;
        public String surname;
        public String givenNames;
        public String fullName;
        public String nationality;
        public String dateOfBirth;
        public String expiryDate;
        public String sex;                 // M or F
        /**
         * The three fixed-layout parsers set this to true unconditionally; only the Kenyan parser
         * derives it from the parsed fields.
         */
        public boolean isValid;
        public String rawMRZ;
        public String documentNumber;

        /**
         * Builds a multi-line summary; unset fields appear as the text null through string
         * concatenation.
         */
        @Override
        public String toString() {
            return "Type: " + documentType + "\nCountry: " + issuingCountry + "\nID/Passport No: " + idNumber + "\nSurname: " + surname + "\nGiven: " + givenNames + "\nFull Name: " + fullName + "\nDOB: " + dateOfBirth + "\nSex: " + sex + "\nExpiry: " + expiryDate + "\nValid: " + isValid + "\nMRZ:\n" + rawMRZ;
        }
    }

    /**
     * Extracts and parses MRZ from full OCR text.
     */
    public static MRZResult parseMRZFromLines(List<String> ocrLines) {
        List<String> mrzLines = extractMRZLines(ocrLines);

        if (mrzLines.isEmpty()) {
            Log.d("MRZParser", "No MRZ lines detected.");
            return null;
        }

        MRZResult result = new MRZResult();
        result.rawMRZ = String.join("\n", mrzLines);

        // The layout is chosen mainly from the first row's length; only the passport case also
        // checks the second row.
        int len = mrzLines.get(0).length();

        // Order matters: a three-row, 30-character MRZ containing IDKYA is handled as a TD1 card,
        // and the IDKYA branch is reached only when no fixed layout fits, such as a single row or
        // rows of other lengths.
        if (mrzLines.size() == 2 && len == 44 && mrzLines.get(1).length() == 44) {
            result.documentType = "PASSPORT (TD3)";
            result = parseTD3Passport(mrzLines);
        } else if (mrzLines.size() == 2 && len == 36) {
            result.documentType = "VISA (TD2)";
            result = parseTD2Visa(mrzLines);
        } else if (mrzLines.size() == 3 && len == 30) {
            result.documentType = "NATIONAL ID (TD1)";
            result = parseTD1IDCard(mrzLines);
        } else if (result.rawMRZ.contains("IDKYA")) {
            result.documentType = "KENYA_NATIONAL_ID";
            result = parseKenyaIDMRZ(mrzLines);
        } else {
            result.documentType = "UNKNOWN";
            result.isValid = false;
        }

        // Set again because each parser returns its own new MRZResult, which does not carry
        // rawMRZ.
        result.rawMRZ = String.join("\n", mrzLines);
        return result;
    }

    /**
     * Keeps, in input order, each line that after removing spaces, trimming and upper-casing is 25
     * to 45 characters of A-Z, 0-9 or '<'; lower-case OCR output of a real row therefore still
     * passes.
     */
    private static List<String> extractMRZLines(List<String> lines) {
        List<String> mrz = new ArrayList<>();
        Pattern pattern = Pattern.compile("^[A-Z0-9<]{25,45}$");

        for (String s : lines) {
            String clean = s.replace(" ", "").trim().toUpperCase();
            if (pattern.matcher(clean).matches()) {
                mrz.add(clean);
            }
        }
        return mrz;
    }

    private static MRZResult parseTD3Passport(List<String> mrzLines) {
        // The caller already checks these lengths, so the exception is reached only if this method
        // is called some other way.
        if (mrzLines == null || mrzLines.size() != 2 || mrzLines.get(0).length() != 44 || mrzLines.get(1).length() != 44) {
            throw new IllegalArgumentException("Invalid TD3 MRZ format.");
        }

        String line1 = mrzLines.get(0);
        String line2 = mrzLines.get(1);

        MRZResult data = new MRZResult();
        data.documentType = line1.substring(0, 2);
        data.issuingCountry = line1.substring(2, 5);

        // Fillers become spaces, so the '<<' separator turns into a double space;
        // DOE<<JOHN<PAUL<<< trims and splits into DOE and JOHN PAUL.
        String nameField = line1.substring(5, 44).replace("<", " ");
        String[] names = nameField.trim().split("  ");
        if (names.length > 0) data.surname = names[0].replace("<", " ").trim();
        if (names.length > 1) data.givenNames = names[1].replace("<", " ").trim();
        else data.givenNames = "";

        // Check digits are not verified
        data.documentNumber = line2.substring(0, 9);
        // documentNumber keeps the filler characters of the nine-character field, while idNumber
        // has them removed.
        data.idNumber = data.documentNumber.replace("<", "");
        // Positions 9 and 19 are skipped, and dates stay in raw YYMMDD form here, unlike in the
        // other parsers.
        data.nationality = line2.substring(10, 13);
        data.dateOfBirth = line2.substring(13, 19);
        data.sex = line2.substring(20, 21);
        data.expiryDate = line2.substring(21, 27);

        data.isValid = true;
        return data;
    }

    /**
     * Uses safeSub throughout because only the first row's length was checked, so a shorter second
     * row yields empty or truncated fields instead of an exception.
     */
    private static MRZResult parseTD2Visa(List<String> lines) {
        MRZResult r = new MRZResult();
        String line1 = lines.get(0);
        String line2 = lines.get(1);

        r.documentType = "VISA";
        r.issuingCountry = safeSub(line1, 2, 5);

        // Name
        String[] parts = safeSub(line1, 5, 36).split("<<");
        // For DOE<<JOHN<PAUL<<<< the parts are DOE and JOHN<PAUL, since split drops trailing empty
        // parts; givenNames stays null when there is no separator.
        r.surname = parts[0].replace("<", " ").trim();
        if (parts.length > 1) {
            r.givenNames = parts[1].replace("<", " ").trim();
        }

        // ID Number
        r.idNumber = safeSub(line2, 0, 9).replace("<", "");
        r.nationality = safeSub(line2, 10, 13);
        r.dateOfBirth = formatDate(safeSub(line2, 13, 19), true);
        r.sex = safeSub(line2, 20, 21);
        r.expiryDate = formatDate(safeSub(line2, 21, 27), false);

        r.isValid = true;
        return r;
    }

    /**
     * Reads the number and country from row one, then dates, sex and nationality from row two by
     * position; positions 14 of row one and 6 of row two are skipped.
     */
    private static MRZResult parseTD1IDCard(List<String> lines) {
        MRZResult r = new MRZResult();
        r.documentType = "NATIONAL_ID";

        String line1 = lines.get(0);
        String line2 = lines.get(1);
        String line3 = lines.get(2);

        r.idNumber = safeSub(line1, 5, 14).replace("<", "");
        r.issuingCountry = safeSub(line1, 2, 5);

        r.dateOfBirth = formatDate(safeSub(line2, 0, 6), true);
        r.sex = safeSub(line2, 7, 8); // M or F
        r.expiryDate = formatDate(safeSub(line2, 8, 14), false);
        r.nationality = safeSub(line2, 15, 18);

        // The whole third row is the name field; with no '<<' in it the entire row becomes the
        // surname and givenNames stays null.
        String[] parts = line3.split("<<");
        r.surname = parts[0].replace("<", " ").trim();
        if (parts.length > 1) {
            r.givenNames = parts[1].replace("<", " ").trim();
        }

        r.isValid = true;
        return r;
    }

    /**
     * Does not rely on fixed positions: the name comes from the third row if there is one, and
     * dates, sex and ID number are found by regular expressions on every row, so rows of any
     * length are accepted.
     */
    private static MRZResult parseKenyaIDMRZ(List<String> lines) {
        MRZResult res = new MRZResult();
        res.documentType = "KENYA_NATIONAL_ID";
        res.issuingCountry = "KEN";
        res.isValid = false;

        String line1 = lines.get(0);
        // Missing rows become empty strings, so with fewer than three rows no name part is found
        // and fullName ends up empty.
        String line2 = lines.size() > 1 ? lines.get(1) : "";
        String line3 = lines.size() > 2 ? lines.get(2) : "";
        Log.d("Lines:", line1);
        Log.d("Lines:", line2);
        Log.d("Lines:", line3);

        // Full name extraction: split the name line (line3) and clean up
        String[] nameParts = line3.split("<+");
        List<String> names = new ArrayList<>();
        for (String n : nameParts) {
            if (n != null && !n.trim().isEmpty()) {
                names.add(n.trim());
                Log.d("nameParts:", n);
            }
        }

// Assume first is surname, rest are given names
        if (names.size() > 0) {
            res.surname = names.get(0);
            Log.d("surname:", names.get(0));
        }
        if (names.size() > 1) {
            res.givenNames = String.join(" ", names.subList(1, names.size()));
            Log.d("givenNames:", String.join(" ", names.subList(1, names.size())));
        }

// Create full name string
        res.fullName = String.join(" ", names);
        Log.d("fullName:", String.join(" ", names));

        // Search every line for date of birth, sex, expiry and the B-prefixed ID number
        for (String l : lines) {
            // Every row is scanned, so a match in a later row overwrites one from an earlier row.
            String clean = l.replace(" ", "").trim().toUpperCase();
            // Date of birth, its check digit, sex and expiry
            Matcher dateMatcher = Pattern.compile("([0-9]{6})[0-9]?([MF])([0-9]{6})")
                    .matcher(clean);
            // For 8501012M3001015 the groups are 850101, M and 300101; the optional digit before
            // the sex letter is not kept.
            if (dateMatcher.find()) {
                res.dateOfBirth = formatDate(dateMatcher.group(1), true);
                res.sex = dateMatcher.group(2);
                res.expiryDate = formatDate(dateMatcher.group(3), false);
            }

            // ID number
            Matcher idMatcher = Pattern.compile("B0*([0-9]{7,9})")
                    .matcher(clean);
            // B0* skips leading zeros after the B, and the greedy group then takes up to nine
            // digits, so B012345678 yields 12345678.
            if (idMatcher.find()) {
                res.idNumber = idMatcher.group(1);
            }
        }

        // ID number fallback from the IDKYA line if not already set
        if (res.idNumber == null || res.idNumber.isEmpty()) {
            for (String l : lines) {
                String clean = l.toUpperCase().replace(" ", "");
                if (clean.contains("IDKYA")) {
                    Matcher m = Pattern.compile("IDKYA([0-9<]+)").matcher(clean);
                    if (m.find()) {
                        res.idNumber = m.group(1).replace("<", "").trim();
                    }
                }
            }
        }

        // Validity needs only a non-null ID number and birth date; expiry, sex and name are
        // optional.
        res.isValid = (res.idNumber != null && res.dateOfBirth != null);
        return res;
    }

    /**
     * Returns an empty string for null input or when start is at or past the end, and clamps end
     * to the length; safeSub("ABC", 2, 5) gives "C".
     */
    private static String safeSub(String s, int start, int end) {
        if (s == null || start >= s.length()) return "";
        return s.substring(start, end > s.length() ? s.length() : end);
    }

    /**
     * Turns YYMMDD into YYYY-MM-DD and returns any other length unchanged; the year comparison is
     * a text comparison of two-digit strings, and non-birth dates always get 20.
     */
    private static String formatDate(String s, boolean birth) {
        if (s.length() != 6) return s;
        // A birth year above this year's last two digits is in the 1900s
        String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2);
        // If the current year ends in 25, birth date 850101 becomes 1985-01-01, birth date 100101
        // becomes 2010-01-01 and expiry 300101 becomes 2030-01-01.
        return (birth && s.substring(0, 2).compareTo(thisYear) > 0 ? "19" : "20") + s.substring(0, 2) + "-" + s.substring(2, 4) + "-" + s.substring(4, 6);
    }

}
