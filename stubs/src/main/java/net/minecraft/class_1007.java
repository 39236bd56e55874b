// Stand-in for Minecraft's PlayerEntityRenderer; nothing here renders.
package net.minecraft;

public class class_1007 {
}
