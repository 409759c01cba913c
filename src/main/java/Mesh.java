/** The vertices (stations) of one side of the problem. */
public class Mesh {
    /**
     * Fixed at construction; nothing in the class changes it.
     */
    private final int vertexCount;

    public Mesh(int vertexCount) {
        this.vertexCount = vertexCount;
    }

    public int getVertexCount() {
        return vertexCount;
    }
}
