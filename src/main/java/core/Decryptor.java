package core;

/**
 * Decodes nothing, by the project's rule: there is no working decoder of the app's hidden strings.
 * decrypt always returns an empty string, so a list link must contain "://" to be used as it is.
 */
public class Decryptor {

    public Decryptor() {
    }

    /**
     * Returns "" for every value and key.
     */
    public static String decrypt(String value, String key) {
        return "";
    }
}
