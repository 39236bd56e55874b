// Stand-in for Minecraft's Screen: holds its widgets and draws them in the order they were added.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4068 {
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    /** The widgets, in order, for the console's type and click. */
    public final List<class_4068> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();

    /**
     * The title is dropped here; Minecraft's screen keeps it for its title getter and narration.
     */
    protected class_437(class_2561 title) {
    }

    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        drawables.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_4068> T method_37063(T child) {
        children.add(child);
        return method_37060(child);
    }

    protected <T extends class_4068> T method_37060(T drawable) {
        drawables.add(drawable);
        return drawable;
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        method_57734(context);
    }

    protected void method_57734(class_332 context) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 d : drawables) d.method_25394(context, mouseX, mouseY, delta);
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_48267() {
    }
}
