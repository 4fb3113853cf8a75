package com.github.pritaren.duckstation;

/** Made and read by the core; the Java code uses no member of it. */
public class Achievement {
}
