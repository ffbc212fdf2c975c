package co.brivedex.imis.feature.support.domain.model;

import util.EnumEntriesFactory;

import enums.EntryList;

/**
 * The declaration order fixes ordinal(), with None at 0.
 */
public enum ChatAttachmentKind {
  None,

  Image,

  Audio,

  File;

  /**
   * This list is built once from values(), so getEntries() always returns the same list.
   */
  private static final EntryList $ENTRIES = EnumEntriesFactory.enumEntries(values());

  public static EntryList getEntries() {
    return $ENTRIES;
  }
}
