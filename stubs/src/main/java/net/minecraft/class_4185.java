// Stand-in for Minecraft's ButtonWidget and its builder: a labelled button that runs its action.
package net.minecraft;

public class class_4185 implements class_4068 {
    private final class_7840 b;

    private class_4185(class_7840 builder) {
        this.b = builder;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public String label() {
        return b.message.getString();
    }

    /**
     * Runs the action at once; a click in Minecraft also needs the button active and visible, and
     * plays a sound.
     */
    public void press() {
        b.onPress.onPress(this);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.print("button " + b.x + "," + b.y + " " + b.width + "x" + b.height + " " + b.message);
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(this);
        }
    }
}
