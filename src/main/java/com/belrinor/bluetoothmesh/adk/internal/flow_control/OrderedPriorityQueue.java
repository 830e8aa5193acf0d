/*
 * Wraps a PriorityQueue so that items the given comparator treats as equal are polled in the order
 * they were added, which PriorityQueue alone does not guarantee.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control;

import java.util.Comparator;
import java.util.PriorityQueue;

class OrderedPriorityQueue<E>  {
    private final PriorityQueue<IndexedItem<E>> priorityQueue;
    // insertion counter, keeps FIFO order among equal priorities after polls
    private int nextIndex = 0;

    public OrderedPriorityQueue(int initialCapacity, Comparator<E> comparator) {
        priorityQueue = new PriorityQueue<>(initialCapacity, new OrderComparator<>(comparator));
    }

    public boolean add(E item) {
        // Each add gets the next counter value, so later items have higher indices.
        int currentIndex = nextIndex++;
        return priorityQueue.add(new IndexedItem<>(item, currentIndex));
    }

    public E poll() {
        IndexedItem<E> item = priorityQueue.poll();
        if(item != null) {
            return item.item;
        }
        // An empty queue yields null.
        return null;
    }

    private static class IndexedItem<E> {
        E item;
        int index;

        IndexedItem(E item, int index) {
            this.item = item;
            this.index = index;
        }
    }

    private static class OrderComparator<E> implements Comparator<IndexedItem<E>> {
        private final Comparator<E> mainComparator;
        OrderComparator(Comparator<E> mainComparator) {
            this.mainComparator = mainComparator;
        }

        @Override
        public int compare(IndexedItem<E> lhs, IndexedItem<E> rhs) {
            int result = mainComparator.compare(lhs.item, rhs.item);
            if(result != 0) {
                return result;
            } else {
                // Ties fall back to insertion order: items A (index 0) and B (index 1) of equal
                // priority poll as A, then B.
                return Integer.compare(lhs.index, rhs.index);
            }
        }
    }
}
