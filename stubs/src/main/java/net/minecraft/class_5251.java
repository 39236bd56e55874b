// Stand-in for Minecraft's TextColor: an RGB value, named when it comes from a Formatting.
package net.minecraft;

public final class class_5251 {
    private final int rgb;
    private final String name;

    private class_5251(int rgb, String name) {
        this.rgb = rgb;
        this.name = name;
    }

    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb & 0xFFFFFF, null);
    }

    static class_5251 of(class_124 formatting) {
        return new class_5251(formatting.color, formatting.name);
    }

    @Override
    public String toString() {
        return name != null ? name : String.format("#%06X", rgb);
    }
}
