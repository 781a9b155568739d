/*
 * Adds a public subtitle string, empty by default, to the inherited name and label.
 */
package com.selmetra.recommend.model;

public final class Caption extends StringPair {
    public String subtitle = "";
}
