package com.brinovik.prevention.mvp.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dagger.MembersInjector;

public abstract class ToDoActivityInjector implements MembersInjector<ToDoActivity> {

    public static void injectLayoutManager(ToDoActivity instance, RecyclerView.LayoutManager layoutManager) {
        instance.layoutManager = layoutManager;
    }

    public static void injectItems(ToDoActivity instance, List items) {
        instance.items = items;
    }
}
