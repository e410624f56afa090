package app.di;

import app.mvp.view.TaskDetailView;

import com.jess.arms.di.component.AppComponent;
import com.brinovik.prevention.mvp.ui.activity.ToDoActivity;

public interface ToDoComponent {

  void inject(ToDoActivity infoActivity);

  /**
   * The shown implementation's build() fails unless both appComponent and toDoView were set.
   */
  interface ToDoComponentBuilder {
    ToDoComponentBuilder appComponent(AppComponent appComponent);

    ToDoComponentBuilder toDoView(TaskDetailView module);

    ToDoComponent build();
  }
}
