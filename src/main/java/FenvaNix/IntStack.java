package FenvaNix;

/**
 * A growable stack of int values.
 *
 */
class IntStack {

    private static final int INITIAL_CAPACITY = 16;

    private int items [] = new int [INITIAL_CAPACITY];
    private int capacity = INITIAL_CAPACITY;
    private int size = 0;

    /* Empties the stack. */
    public void clear() {
        // Keeps the capacity; old values are simply overwritten by later pushes.
        size = 0;
    }

    /* Pushes a new value on the stack. */
    public void push(int lengthValue) {
        // Expand the stack capacity if necessary.
        items [size++] = lengthValue;
        if (size == capacity) {
            capacity *= 2;
            int temp [] = new int [capacity];
            System.arraycopy(items, 0, temp, 0, size);
            items = temp;
        }
    }

    /* Pops the top value from the stack. */
    public int pop() {
        // pop and peek need size() > 0; on an empty stack the array index is out of range.
        return items [--size];
    }

    /* Gets value of top item on the stack. */
    public int peek() {
        return items [size - 1];
    }

    /* Gets number of items currently on the stack. */
    public int size() {
        return size;
    }

}
