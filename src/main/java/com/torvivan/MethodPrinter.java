/*
 * Prints each public constructor of class_304 to standard output, one per line, using reflection.
 */
package com.torvivan;

import java.lang.reflect.Constructor;

import net.minecraft.class_304;

public class MethodPrinter {
    public static void main(String[] args) {
        for (Constructor<?> c : class_304.class.getConstructors()) {
            System.out.println(c);
        }
    }
}
