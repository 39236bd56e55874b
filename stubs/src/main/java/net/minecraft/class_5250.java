// Stand-in for Minecraft's MutableText. toString prints the text with each style change as "{colour}".
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String content;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String content) {
        this.content = content;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        style = style.withFormatting(formatting);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 f : formattings) method_27692(f);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(content);
        for (class_2561 t : siblings) b.append(t.getString());
        return b.toString();
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(content).method_10862(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    /**
     * Minecraft's toString instead lists the content, style and siblings.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        write(b, class_2583.field_24360, new String[]{class_2583.field_24360.toString()});
        return b.toString();
    }

    private void write(StringBuilder b, class_2583 parent, String[] last) {
        class_2583 s = style.withParent(parent);
        if (!content.isEmpty() && !s.toString().equals(last[0])) b.append(last[0] = s.toString());
        b.append(content);
        for (class_2561 t : siblings) ((class_5250) t).write(b, s, last);
    }
}
