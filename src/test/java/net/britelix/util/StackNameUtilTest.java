/*
 * Checks that StackNameUtil reads back the amount that format wrote, whether the amount comes
 * after the type or before it. It also checks that null, a plain name and "Bob ×3", which has
 * digits but no § code, are not stack names and count as 1.
 */
package net.britelix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StackNameUtilTest {

    @Test
    void readsBackWhatFormatWrites() {
        String name = StackNameUtil.format("&7{type} &f×{amount}", "ZOMBIE", 12);
        assertEquals("§7ZOMBIE §f×12", name);
        assertTrue(StackNameUtil.isStackName(name));
        assertEquals(12, StackNameUtil.extractAmount(name));

        String amountFirst = StackNameUtil.format("&e{amount}x &6{type}", "COW", 3);
        assertTrue(StackNameUtil.isStackName(amountFirst));
        assertEquals(3, StackNameUtil.extractAmount(amountFirst));
    }

    @Test
    void otherNamesAreNotStacks() {
        for (String name : new String[] {null, "Marguerite", "Bob ×3"}) {
            assertFalse(StackNameUtil.isStackName(name));
            assertEquals(1, StackNameUtil.extractAmount(name));
        }
    }
}
