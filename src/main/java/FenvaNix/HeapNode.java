package FenvaNix;

/**
 * An entry of a MinHeap: a symbol and its frequency, the key the heap orders by.
 */
class HeapNode {
    int frequency;
    int symbol;

    HeapNode(int frequency, int symbol) {
        this.frequency = frequency;
        this.symbol = symbol;
    }
}
