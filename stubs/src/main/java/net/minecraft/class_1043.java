// Stand-in for Minecraft's NativeImageBackedTexture: nothing is uploaded anywhere.
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 {
    public class_1043(Supplier<String> name, class_1011 image) {
    }
}
