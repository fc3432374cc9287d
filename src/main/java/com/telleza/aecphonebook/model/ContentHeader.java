package com.telleza.aecphonebook.model;

/**
 * A provider's header in the month detail, carrying its total incoming and outgoing seconds.
 */
public class ContentHeader extends ListItem {
}
