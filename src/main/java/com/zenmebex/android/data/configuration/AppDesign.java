package com.zenmebex.android.data.configuration;

public class AppDesign {
    private ColorMap colors;

    public ColorMap getColors() {
        return colors;
    }

    /**
     * The html behind a style sheet of the design's colours.
     */
    public String prependFragmentStyles(String html) {
        return String.format("<style>body{color:%s}a{color:%s}</style>%s",
                colors.get("primary_text"), colors.get("toolbar"), html);
    }
}
