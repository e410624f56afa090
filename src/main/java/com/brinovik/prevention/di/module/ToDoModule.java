package com.brinovik.prevention.di.module;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.di.scope.ActivityScope;
import com.brinovik.prevention.mvp.contract.ToDoContract;
import com.brinovik.prevention.mvp.model.ToDoModel;
import com.brinovik.prevention.mvp.model.entity.Task;

import app.mvp.view.TaskDetailView;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

@Module
public abstract class ToDoModule {
    @Binds
    abstract ToDoContract.Model bindToDoModel(ToDoModel model);

    @ActivityScope
    @Provides
    static RecyclerView.LayoutManager provideLayoutManager(TaskDetailView view) {
        // Needs the TaskDetailView's activity as its context, so a TaskDetailView must be bound in
        // the same graph.
        return new LinearLayoutManager(view.getActivity());
    }

    @ActivityScope
    @Provides
    static List<Task.Record> provideTaskList() {
        return new ArrayList<>();
    }
}
