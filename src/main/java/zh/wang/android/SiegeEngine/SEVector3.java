/*
 * Mutable three-component float vector with in-place variants (ToSelf, Update, Updata) that change
 * this object and variants that return a new vector, so callers can avoid allocation. Comparisons
 * work component by component.
 */
package zh.wang.android.SiegeEngine;

public class SEVector3 {
    public float x;
    public float y;
    public float z;
    float pad;

    public SEVector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public SEVector3(SEVector3 v) {
        x = v.x;
        y = v.y;
        z = v.z;
    }

    public SEVector3() {
        x = 0.0f;
        y = 0.0f;
        z = 0.0f;
    }

    public float getElement(int position) {
        // Index 0 gives x and 1 gives y; any other index, including 3 or a negative one, gives z.
        if (position == 0) {
            return x;
        } else if (position == 1) {
            return y;
        } else {
            return z;
        }
    }

    public void addToSelf(SEVector3 v) {
        x += v.x;
        y += v.y;
        z += v.z;
    }

    public SEVector3 add(SEVector3 v) {
        return new SEVector3(x + v.x, y + v.y, z + v.z);
    }

    public void subToSelf(SEVector3 v) {
        x -= v.x;
        y -= v.y;
        z -= v.z;
    }


    SEVector3 sub(SEVector3 v) {
        return new SEVector3(x - v.x, y - v.y, z - v.z);
    }

    void mulToSelf(float value) {
        x *= value;
        y *= value;
        z *= value;
    }

    SEVector3 mul(float value) {
        return new SEVector3(x * value, y * value, z * value);
    }

    SEVector3 componentProduct(SEVector3 vector) {
        return new SEVector3(x * vector.x, y * vector.y, z * vector.z);
    }

    void componentProductUpdate(SEVector3 vector) {
        x *= vector.x;
        y *= vector.y;
        z *= vector.z;
    }

    /**
     * Cross product: (1,0,0) crossed with (0,1,0) gives (0,0,1).
     */
    SEVector3 vectorProduct(SEVector3 vector) {
        return new SEVector3(
                (y * vector.z - z * vector.y),
                (z * vector.x - x * vector.z),
                (x * vector.y - y * vector.x));
    }

    void vectorProductUpdate(SEVector3 vector) {
        // Computed into a temporary first, since writing x before y and z are computed would
        // corrupt them.
        SEVector3 temp = vectorProduct(vector);
        x = temp.x;
        y = temp.y;
        z = temp.z;
    }


    float scalarProduct(SEVector3 vector) {
        return x * vector.x + y * vector.y + z * vector.z;
    }

    /**
     * Adds vector times scale in place, e.g. (1,1,1) plus (2,0,0) scaled by 0.5 becomes (2,1,1).
     */
    void addScaledVectorUpdata(SEVector3 vector, float scale) {
        x += vector.x * scale;
        y += vector.y * scale;
        z += vector.z * scale;
    }


    float magnitude() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    float squareMagnitude() {
        return x * x + y * y + z * z;
    }

    /**
     * 如果向量太大，就修剪向量。否则保持不变
     */
    void trim(float size) {
        // Compares squared lengths to avoid a square root: (3,4,0) trimmed to 2.5 has 25 > 6.25,
        // is normalised to (0.6,0.8,0) and scaled to (1.5,2,0).
        if (squareMagnitude() > size * size) {
            normalise();
            x *= size;
            y *= size;
            z *= size;
        }
    }

    void normalise() {
        float l = magnitude();
        // A zero-length vector is left unchanged rather than divided by zero.
        if (l > 0.0f) {
            x /= l;
            y /= l;
            z /= l;
        }
    }

    SEVector3 unit() {
        // Works on a copy so this vector keeps its length.
        SEVector3 result = new SEVector3(this);
        result.normalise();
        return result;
    }

    boolean isEquals(SEVector3 other) {
        // Exact float equality, with no tolerance.
        return
                x == other.x
                        && y == other.y
                        && z == other.z;
    }

    boolean isNotEquals(SEVector3 other) {
        return !isEquals(other);
    }

    boolean isLess(SEVector3 other) {
        // True only when all three components are smaller, so (1,5,0) against (2,3,1) is neither
        // less nor larger.
        return
                x < other.x
                        && y < other.y
                        && z < other.z;
    }

    boolean isLarge(SEVector3 other) {
        return
                x > other.x
                        && y > other.y
                        && z > other.z;
    }

    boolean isLessEquals(SEVector3 other) {
        return
                x <= other.x
                        && y <= other.y
                        && z <= other.z;
    }

    boolean isLargeEquals(SEVector3 other) {
        return
                x >= other.x
                        && y >= other.y
                        && z >= other.z;
    }

    void clear() {
        z = y = x = 0;
    }

    void invert() {
        x = -x;
        y = -y;
        z = -z;
    }
}
