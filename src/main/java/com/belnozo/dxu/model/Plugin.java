/*
 * An immutable plugin record. Config uses receiver as the broadcast intent action, packageName as
 * the intent's target and id prefix, and encryptionKey to encrypt outgoing settings.
 */
package com.belnozo.dxu.model;

public class Plugin {
    public final String packageName, receiver,encryptionKey;
    public Plugin(final String packageName, final String receiver, final String encryptionKey) {
        this.packageName = packageName;
        this.receiver = receiver;
        this.encryptionKey = encryptionKey;
    }
}
