// Stand-in for Play services' Task (com.google.android.gms.tasks), shortened name used by the app; hands on to the served Task.
package g.i.b.b.m;

import com.google.android.gms.tasks.Task;

public class g_2<TResult> {
    private final Task<TResult> task;

    public g_2(Task<TResult> task) {
        this.task = task;
    }

    /** getResult(Class): throws the task's failure if it is of that type */
    public <X extends Throwable> TResult a(Class<X> exceptionType) throws X {
        return task.getResult(exceptionType);
    }
}
