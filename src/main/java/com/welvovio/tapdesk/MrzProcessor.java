package com.welvovio.tapdesk;

import android.util.Log;

import com.google.mlkit.vision.text.Text;

import java.util.ArrayList;
import java.util.List;

public class MrzProcessor {

    // Characters per MRZ line for each document format
    private static final int TD3_LINE_LENGTH = 44;
    private static final int TD1_LINE_LENGTH = 30;

    /**
     * Main method to process recognized text lines and extract MRZ data.
     *
     * @param allLines The normalized text lines read from the document.
     * @return A MrzData object if a valid MRZ is found, otherwise null.
     */
    public static MrzData processMrz(List<String> allLines) {

        Log.d("Lines Count: ", String.valueOf(allLines.size()));

        if (allLines.size()>1){
            List<String> td3Block = extractTD3MrzLines(allLines);

            if (!td3Block.isEmpty()){
                return parseTD3(td3Block);
            }else {
                if (allLines.size()>2){
                    List<String> td1Block = extractTD1MrzLines(allLines);
                    if (!td1Block.isEmpty()){
                        return parseTD1(td1Block);
                    }
                }
            }
        }

        return null;
    }


    private static List<String> normalizeAllLines(Text recognitionResult) {
        List<String> allLines = new ArrayList<>();

        for (Text.TextBlock block : recognitionResult.getTextBlocks()) {
            for (Text.Line line : block.getLines()) {
                String rawText = line.getText().toUpperCase();
                String normalizedLine = rawText.replaceAll("[^A-Z0-9<]", "");
                allLines.add(normalizedLine);
            }
        }

        return allLines;
    }


    private static List<String> extractTD3MrzLines(List<String> allLines) {

        String textLine0 = allLines.get(0);
        String textLine1 = allLines.get(1);
        System.out.println("TD3 TEXT: " + textLine0);
        System.out.println("TD3 TEXT: "+textLine1);

        List<String> mrzLines = new ArrayList<>();

        // Check for TD3 lines (2 lines, 44 chars)
        if (textLine0.length() == TD3_LINE_LENGTH && textLine1.length() == TD3_LINE_LENGTH) {

            System.out.println("'P' (Passport): " + textLine0);
            char passportChar = textLine0.charAt(0);

            System.out.println("'P' (Passport): " + passportChar);

            if (passportChar == 'P') { // Basic passport type check
                mrzLines.add(textLine0);
                mrzLines.add(textLine1);

                System.out.println("TD3 MRZ block found");
                return mrzLines;
            }
        }

        return mrzLines; // Return empty lines list if no block is found
    }


    private static MrzData parseTD3(List<String> mrzLines) {
        if (mrzLines.size() != 2 || mrzLines.get(0).length() != TD3_LINE_LENGTH) {
            throw new IllegalArgumentException("Invalid input for TD3 parsing: Expected 2 lines of 44 characters.");
        }

        String L1 = mrzLines.get(0);
        String L2 = mrzLines.get(1);
        MrzData data = new MrzData();

        data.format = "TD3";
        data.optionalData2 = ""; // Not applicable for TD3

        // Line 1
        data.documentType = L1.substring(0, 2);
        data.issuingCountry = L1.substring(2, 5);
        String namePart = L1.substring(5, TD3_LINE_LENGTH).trim(); // Name part

        // Split surname and given names (separated by <<)
        parseName(namePart, data);

        // Line 2
        data.documentNumber = L2.substring(0, 9);
        // L2[9] is document number check digit (skipped)
        data.nationality = L2.substring(10, 13);
        data.dateOfBirth = L2.substring(13, 19); // YYMMDD
        // L2[19] is date of birth check digit (skipped)
        data.sex = L2.substring(20, 21); // M, F, or <
        data.expirationDate = L2.substring(21, 27); // YYMMDD
        // L2[27] is expiration date check digit (skipped)
        data.optionalData1 = L2.substring(28, 42); // Personal number / Optional data
        // L2[42] is its check digit, L2[43] the final check digit (skipped)

        return data;
    }

    private static List<String> extractTD1MrzLines(List<String> allLines) {
        String textLine0 = allLines.get(0);
        String textLine1 = allLines.get(1);
        String textLine2 = allLines.get(2);
        System.out.println("TD1 TEXT: " + textLine0);
        System.out.println("TD1 TEXT: "+textLine1);
        System.out.println("TD1 TEXT: "+textLine2);

        List<String> mrzLines = new ArrayList<>();

        // Check for TD1 lines (3 lines, 30 chars)
        if (textLine0.length() == TD1_LINE_LENGTH && textLine1.length() == TD1_LINE_LENGTH && textLine2.length() == TD1_LINE_LENGTH) {
            // ID card line 1 is 30 characters and starts with 'I' or 'A' or 'C'

            System.out.println("'I' (ID Card) or 'A'/'C': " + textLine0);
            char idChar = textLine0.charAt(0);

            System.out.println("'I' (ID Card) or 'A'/'C': " + idChar);
            if (idChar == 'I' || idChar == 'A' || idChar == 'C') {
                mrzLines.add(textLine0);
                mrzLines.add(textLine1);
                mrzLines.add(textLine2);

                System.out.println("TD1 MRZ block found");
                return mrzLines;
            }
        }

        return mrzLines; // Return empty lines list if no block is found
    }

    private static MrzData parseTD1(List<String> mrzLines) {
        if (mrzLines.size() != 3 || mrzLines.get(0).length() != TD1_LINE_LENGTH) {
            throw new IllegalArgumentException("Invalid input for TD1 parsing: Expected 3 lines of 30 characters.");
        }

        String L1 = mrzLines.get(0);
        String L2 = mrzLines.get(1);
        String L3 = mrzLines.get(2);
        MrzData data = new MrzData();

        data.format = "TD1";

        // Line 1
        data.documentType = L1.substring(0, 2);
        data.issuingCountry = L1.substring(2, 5);
        data.documentNumber = L1.substring(5, 14);
        data.optionalData1 = L1.substring(15, TD1_LINE_LENGTH); // Optional data

        // Line 2
        data.dateOfBirth = L2.substring(0, 6); // YYMMDD
        // L2[6] is DOB check digit (skipped)
        data.sex = L2.substring(7, 8); // M, F, or <
        data.expirationDate = L2.substring(8, 14); // YYMMDD
        // L2[14] is Expiration Date check digit (skipped)
        data.nationality = L2.substring(15, 18);
        data.optionalData2 = L2.substring(18, 29); // Optional data
        // L2[29] is final check digit (skipped)

        // Line 3 (Name)
        String namePart = L3.trim();
        parseName(namePart, data);

        return data;
    }

    /**
     * Parses the name part of MRZ string (Line 1 of TD3, or 3rd line of TD1)
     * according to the standard format: SURNAME<<GIVEN<NAMES
     * @param namePart The segment of the MRZ string containing the name.
     * @param data The MrzData object to store the results.
     */
    private static void parseName(String namePart, MrzData data) {
        String[] nameSegments = namePart.split("<<");

        if (nameSegments.length > 0) {
            // Surname part
            data.surname = nameSegments[0].replace('<', ' ').trim();
        } else {
            data.surname = "";
        }

        if (nameSegments.length > 1) {
            // Given names part (may contain multiple names separated by <)
            data.givenNames = nameSegments[1].replace('<', ' ').trim();
        } else {
            data.givenNames = "";
        }
    }

    /**
     * Helper class to hold the extracted MRZ data.
     */
    public static class MrzData {
        public String format; // "TD1" or "TD3"
        public String documentType;
        public String issuingCountry;
        public String surname;
        public String givenNames;
        public String documentNumber;
        public String nationality;
        public String dateOfBirth; // YYMMDD
        public String sex;
        public String expirationDate; // YYMMDD
        public String optionalData1;
        public String optionalData2; // Only for TD1

        @Override
        public String toString() {
            String optionalDataDisplay = format.equals("TD1") ?
                    String.format("Optional 1: %s, Optional 2: %s", optionalData1, optionalData2) :
                    String.format("Optional Data: %s", optionalData1);

            return String.format(
                    "MRZ Data (%s):\n" +
                            "  Type: %s, Country: %s, Doc No: %s\n" +
                            "  Name: %s, %s\n" +
                            "  DOB: %s, Sex: %s, Expiry: %s\n" +
                            "  Nationality: %s\n" +
                            "  %s",
                    format, documentType, issuingCountry, documentNumber,
                    surname, givenNames,
                    dateOfBirth, sex, expirationDate,
                    nationality,
                    optionalDataDisplay
            );
        }
    }
}
