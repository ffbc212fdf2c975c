/*
 * Enumerates four chat attachment kinds; getEntries returns one shared list of them, built once
 * from values() when the class loads.
 */
package co.brivedex.imis.feature.support.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatAttachmentKind {
  None,

  Image,

  Audio,

  File;

  private static final EnumEntries<ChatAttachmentKind> ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<ChatAttachmentKind> getEntries() {
    return ENTRIES;
  }
}
