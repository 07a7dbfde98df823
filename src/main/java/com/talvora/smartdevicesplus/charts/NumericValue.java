/*
 * Holds a number parsed from text and notes whether it was written as a percentage. parseValue
 * trims the input's string form and, when non-empty, removes '%' and spaces if a percent sign is
 * present before parsing a double. setText stores the text and then parses it with keepText false,
 * so a successful parse clears the stored text again and getText returns null. A failed parse
 * keeps the previous number.
 */
package com.talvora.smartdevicesplus.charts;

final class NumericValue {

    private boolean isPercent;
    private Double numericValue;
    private String text;
    protected boolean isPercent() { return this.isPercent; }
    protected final Double getNumericValue() { return this.numericValue; }
    protected final void setText(String text) { this.text = text; this.parseValue(this.text, false); }
    protected final String getText() { return this.text; }
    protected void parseValue(Object numberValue, boolean keepText) {
        if (numberValue != null) {
            String value = numberValue.toString().trim();
            if (value.length() > 0) {
                // For " 12.5 % " the trimmed text counts as percent and parses to 12.5; on a parse
                // failure isPercent is already updated while the old number stays.
                this.isPercent = (value.contains("%") ? true: false);
                try {
                    if (this.isPercent)
                        this.numericValue = Double.parseDouble(value.replace("%", "").replace(" ", ""));
                    else
                        this.numericValue = Double.parseDouble(value);

                    if (!keepText)
                        this.text = null;
                } catch (Exception ex) { }
            }
        }
    }
    /**
     * Reads the stored text, which is null after a successful parse through setText.
     */
    protected final boolean startsWithAmpersand() {
        return (this.text != null && this.text.trim().startsWith("&"));
    }
}
