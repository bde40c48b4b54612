package com.netease.nim.uikit.api.model.contact;

import com.netease.nim.uikit.model.contact.ContactChangedObserver;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the NetEase IM UIKit's ContactChangedObservable (the stand-in has no friend list, so no events). */
public class ContactChangedObservable {
    private final List<ContactChangedObserver> observers = new ArrayList<>();

    public void registerObserver(ContactChangedObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }
}
