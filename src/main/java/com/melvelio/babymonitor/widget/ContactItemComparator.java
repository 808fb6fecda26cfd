package com.melvelio.babymonitor.widget;

import com.melvelio.babymonitor.constants.ContactItemInterface;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {
    public int compare(ContactItemInterface obj1, ContactItemInterface obj2)  {

        if(obj1.getItemForIndex() != null && obj2.getItemForIndex() != null) {
            return obj1.getItemForIndex().compareTo(obj2.getItemForIndex());
        }else{
            // When an index is null, that item is ordered first; two null indexes are equal,
            // whatever the argument order.
            return obj1.getItemForIndex() == null ? (obj2.getItemForIndex() == null ? 0 : -1) : 1;
        }
    }
}
