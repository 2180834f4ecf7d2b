package net.britelix.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Construit et relit les noms affichés des stacks d'entités.
 *
 * <p>Un nom de stack porte au moins un code couleur (§), qu'un joueur ne
 * peut pas saisir, et le nombre d'entités, où que le format le place.</p>
 */
public final class StackNameUtil {

    private static final Pattern COLOR_CODE = Pattern.compile("§.");
    /**
     * Nine digits at most keep Integer.parseInt within int range. A longer run of digits gives
     * only its first nine.
     */
    private static final Pattern AMOUNT = Pattern.compile("\\d{1,9}");

    private StackNameUtil() {
    }

    /** Remplit {@code {type}} et {@code {amount}} et convertit les codes {@code &} en codes {@code §}. */
    public static String format(String nameFormat, String typeName, int amount) {
        return nameFormat.replace("{type}", typeName)
                .replace("{amount}", String.valueOf(amount))
                .replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }

    /** Vrai pour un nom produit par {@link #format}, faux pour {@code null} ou un nom donné par un joueur. */
    public static boolean isStackName(String name) {
        return name != null && COLOR_CODE.matcher(name).find() && findAmount(name).find();
    }

    /** Nombre porté par un nom de stack ; 1 pour {@code null} ou tout autre nom. */
    public static int extractAmount(String name) {
        if (!isStackName(name)) {
            return 1;
        }
        Matcher amount = findAmount(name);
        // isStackName already found a match in the same text, so group() below has one.
        amount.find();
        return Integer.parseInt(amount.group());
    }

    private static Matcher findAmount(String name) {
        // Colour codes are stripped first, so the 7 of "§7" is never read as an amount.
        return AMOUNT.matcher(COLOR_CODE.matcher(name).replaceAll(""));
    }
}
