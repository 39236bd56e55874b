// Stand-in for Minecraft's TextureManager: registers and releases texture ids, and says so.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1043> textures = new HashMap<>();

    public void method_4616(class_2960 id, class_1043 texture) {
        textures.put(id, texture);
        System.out.println("texture registered " + id);
    }

    public void method_4615(class_2960 id) {
        if (textures.remove(id) != null) System.out.println("texture released " + id);
    }
}
