// Stand-in for Minecraft's InventoryScreen: drawing an entity prints its name and skin texture.
package net.minecraft;

public class class_490 {
    public static void method_2486(class_332 context, int x1, int y1, int x2, int y2, int size, float scale,
            float mouseX, float mouseY, class_742 entity) {
        context.print("entity " + entity.method_5477().getString() + " skin " + entity.method_52814().body().id()
                + " at " + x1 + "," + y1 + ".." + x2 + "," + y2);
    }
}
