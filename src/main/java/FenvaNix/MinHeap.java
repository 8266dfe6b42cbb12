/*
 * Keeps HeapNode entries in an array-backed binary min-heap ordered by frequency, with the
 * children of slot i at 2i+1 and 2i+2. The constructor loads each nonzero entry of a frequency
 * table, tagged with its index, and heapifies bottom-up. extractMin and insert then keep that
 * order.
 */
package FenvaNix;

class MinHeap {

    // sentinel weight used for children outside the heap
    public static int infinity = 50000000;
    HeapNode[] nodes;
    public int size = 0;




    private void siftDown(int i) {

        // A missing child reads as infinity, so it never wins the comparisons below.
        int left = 2 * i + 1 < size ? nodes[2 * i + 1].frequency : infinity;
        int right = 2 * i + 2 < size ? nodes[2 * i + 2].frequency : infinity;

        int min = i;
        if (left < nodes[i].frequency) {
            min = 2 * i + 1;
        }
        if (right < nodes[min].frequency) {
            min = 2 * i + 2;
        }

        if (min != i) {
            HeapNode temp = nodes[i];
            nodes[i] = nodes[min];
            nodes[min] = temp;

            siftDown(min);
        }
    }

    public MinHeap(short[] frequencies, int capacity) throws MailException {
        nodes = new HeapNode[capacity];
        size = 0;

        for (int i = 0; i < frequencies.length; i++) {
            if (frequencies[i] != 0) {
                nodes[size++] = new HeapNode(frequencies[i], i);
            }
        }

        // Fewer than two nonzero frequencies, as with {0, 7, 0}, is refused with error 132.
        if (size < 2) {
            throw new MailException(132, "Trivial heap exception.");
        }

        // Heapify starts at the last parent, (size/2)-1; with size 5 that is slot 1, then slot 0.
        for (int i = (size / 2) - 1; i >= 0; i--) {
            siftDown(i);
        }
    }

    public HeapNode extractMin() throws MailException {
        if (size < 1) {
            throw new MailException(199, "extract attempted of empty heap");
        }

        HeapNode min = nodes[0];

        nodes[0] = nodes[size - 1];
        size--;
        siftDown(0);

        return min;
    }

    public void insert(HeapNode node)throws MailException {
        if (size == nodes.length) {
            throw new MailException(199, "heap too large");
        }

        size++;
        int i = size - 1;
        // Parents move down only while strictly larger, so an equal frequency stops the climb and
        // the new node sits below it.
        while (i > 0 && nodes[(i - 1) / 2].frequency > node.frequency) {
            nodes[i] = nodes[(i - 1) / 2];
            i = (i - 1) / 2;
        }
        nodes[i] = node;
    }
}
