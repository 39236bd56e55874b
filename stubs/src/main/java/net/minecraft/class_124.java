// Stand-in for Minecraft's Formatting: the colours and styles the mod names, with vanilla's RGB values.
package net.minecraft;

public enum class_124 {
    field_1077("dark_green", 0x00AA00),
    field_1079("dark_red", 0xAA0000),
    field_1064("dark_purple", 0xAA00AA),
    field_1065("gold", 0xFFAA00),
    field_1080("gray", 0xAAAAAA),
    field_1063("dark_gray", 0x555555),
    field_1078("blue", 0x5555FF),
    field_1060("green", 0x55FF55),
    field_1075("aqua", 0x55FFFF),
    field_1061("red", 0xFF5555),
    field_1076("light_purple", 0xFF55FF),
    field_1054("yellow", 0xFFFF55),
    field_1068("white", 0xFFFFFF),
    field_1067("bold", null);

    final String name;
    final Integer color;

    class_124(String name, Integer color) {
        this.name = name;
        this.color = color;
    }

    /**
     * Only these constants exist, so "black" or "italic" give null here, unlike Minecraft.
     */
    public static class_124 method_533(String name) {
        for (class_124 f : values()) {
            if (f.name.equalsIgnoreCase(name)) return f;
        }
        return null;
    }
}
