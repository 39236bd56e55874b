// Stand-in for Minecraft's ClientPlayNetworkHandler: a command sent to the server, which knows none.
package net.minecraft;

public class class_634 {
    public void method_45730(String command) {
        System.out.println("Unknown command: /" + command);
    }
}
