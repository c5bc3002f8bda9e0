// Stand-in for ML Kit's Text: recognised text as blocks of lines.
package com.google.mlkit.vision.text;

import java.util.ArrayList;
import java.util.List;

public class Text {
    private final List<TextBlock> blocks = new ArrayList<>();

    /** Lines of recognised text; a blank line starts a new block. */
    public Text(List<String> lines) {
        List<Line> block = new ArrayList<>();
        for (String line : lines) {
            if (!line.trim().isEmpty()) block.add(new Line(line.trim()));
            else if (!block.isEmpty()) {
                blocks.add(new TextBlock(block));
                block = new ArrayList<>();
            }
        }
        if (!block.isEmpty()) blocks.add(new TextBlock(block));
    }

    public String getText() {
        List<String> texts = new ArrayList<>();
        for (TextBlock block : blocks) texts.add(block.getText());
        return String.join("\n", texts);
    }

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    public static class TextBlock {
        private final List<Line> lines;

        TextBlock(List<Line> lines) {
            this.lines = lines;
        }

        public String getText() {
            List<String> texts = new ArrayList<>();
            for (Line line : lines) texts.add(line.getText());
            return String.join("\n", texts);
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    /**
     * Holds only the text; ML Kit's Line also gives a bounding box, corner points and elements,
     * which this stub lacks.
     */
    public static class Line {
        private final String text;

        Line(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
