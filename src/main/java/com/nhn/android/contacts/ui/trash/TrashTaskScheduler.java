/*
 * Splits a list of work items into batches of at most workingCount, handing them out from a stack
 * and keeping the latest batch as the done list.
 */
package com.nhn.android.contacts.ui.trash;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class TrashTaskScheduler<E> {

    private final Stack<E> todoStack = new Stack<E>();
    private final List<E> doneList = new ArrayList<E>();
    private final int workingCount;


    public TrashTaskScheduler(List<E> todoList, int workingCount) {
        this.workingCount = workingCount;
        this.todoStack.addAll(todoList);
    }

    public int getCount() {
        return todoStack.size();
    }

    /**
     * Pops from the top of the stack, so the list's last items come first: 5 items with
     * workingCount 2 give [e5, e4], then [e3, e2], then [e1].
     */
    public List<E> nextTodo() {
        List<E> result = new ArrayList<E>();
        int size;
        if (todoStack.size() > workingCount) {
            size = workingCount;
        } else {
            size = todoStack.size();
        }

        for(int i = 0; i < size; i ++) {
            result.add(todoStack.pop());
        }

        // doneList holds only the latest batch, and getDoneList returns this same list, so its
        // contents change on the next call.
        doneList.clear();
        doneList.addAll(result);
        return result;
    }

    public List<E> getDoneList() {
        return doneList;
    }

    public boolean isEmpty() {
        return todoStack.isEmpty();
    }

    public void reset(List<E> todoList) {
        todoStack.clear();
        doneList.clear();
        todoStack.addAll(todoList);
    }

}
