/*
 * Tags stored with an event; EventSender writes each tag by its constant name.
 */
package com.drarania.analyze.property;

/** Attributes stored with an event; session events carry both session kinds. */
public enum EventProperty {
    SESSION_PRIMARY,
    SESSION_SECONDARY
}
