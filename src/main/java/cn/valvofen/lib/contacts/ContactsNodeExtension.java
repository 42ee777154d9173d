package cn.valvofen.lib.contacts;

import module.ModuleBase;

/**
 * The contacts module.
 */
public class ContactsNodeExtension extends ModuleBase {
}
