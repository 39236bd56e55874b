// Stand-in for Minecraft's player model type: wide and slim.
package net.minecraft;

public enum class_7920 {
    field_41123,
    field_41122
}
