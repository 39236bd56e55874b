/*
 * Declares a mixin on class_1007 that adds no members or injections.
 */
package com.brisalin.mixin;

import net.minecraft.class_1007;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_1007.class)
public abstract class PlayerEntityRendererMixin {
}
