/*
 * Point-mass particle for a simple physics step: callers set mass, damping, position, velocity and
 * acceleration, add forces, then call integrate, which advances position and velocity and clears
 * the forces. Vectors are held as mutable objects and updated in place.
 */
package zh.wang.android.SiegeEngine;

/**
 * 为Java的垃圾回收机制考虑，尽量不要建立新对象！！
 */
public class Particle {
    public SEVector3 position;
    public SEVector3 velocity;
    public SEVector3 acceleration;
    public SEVector3 forceAccum;
    public float damping;
    public float inverseMass;

    public Particle() { // 构造函数
        position = new SEVector3();
        velocity = new SEVector3();
        forceAccum = new SEVector3();
        acceleration = new SEVector3();
    }

    public void integrate(float duration) {
        // Zero or negative inverse mass marks an immovable particle, so the step is skipped and
        // the accumulated forces are kept.
        if (inverseMass <= 0.0f) return;
        assert (duration > 0.0);

        // s = u * t
        position.addScaledVectorUpdata(velocity, duration);

        // 基于力的加速度: the acceleration and the forces' share of it go into the velocity
        // separately, so the stored acceleration stays as it is and no object is made.
        velocity.addScaledVectorUpdata(acceleration, duration);
        // Position was already advanced with the old velocity. Forces count in proportion to
        // inverse mass, e.g. force 10 with inverse mass 0.5 over 0.1 adds 0.5 to the velocity.
        velocity.addScaledVectorUpdata(forceAccum, inverseMass * duration);
        // Damping is raised to the duration so it acts per unit of time: damping 0.99 over 0.5
        // scales velocity by about 0.995.
        velocity.mulToSelf((float) Math.pow(damping, duration));
        // Forces last one step only and must be added again before the next integrate.
        clearAccumulator();
    }

    public void setMass(float mass) {
        assert (mass != 0);
        inverseMass = 1.0f / mass;
    }

    public float getMass() {
        if (inverseMass == 0) {
            // Zero inverse mass is reported as the largest float, standing for infinite mass.
            return precision.REAL_MAX;
        } else {
            return 1.0f / inverseMass;
        }
    }

    void setInverseMass(float inverseMass) {
        this.inverseMass = inverseMass;
    }

    float getInverseMass() {
        return inverseMass;
    }

    boolean hasFiniteMass() {
        return inverseMass > 0.0f;
    }

    public void setDamping(float damping) {
        this.damping = damping;
    }

    float getDamping() {
        return damping;
    }

    void setPosition(SEVector3 position) {
        // Stores the given object itself, so later changes to it move this particle; the float
        // overload copies into the held vector instead.
        this.position = position;
    }

    public void setPosition(float x, float y, float z) {
        position.x = x;
        position.y = y;
        position.z = z;
    }

    public void getPosition(SEVector3 position) { // 复制到参数中
        position.x = this.position.x;
        position.y = this.position.y;
        position.z = this.position.z;
    }

    public SEVector3 getPosition() {
        return position;
    }

    void setVelocity(SEVector3 velocity) {
        this.velocity = velocity;
    }

    public void setVelocity(float x, float y, float z) {
        velocity.x = x;
        velocity.y = y;
        velocity.z = z;
    }

    void getVelocity(SEVector3 velocity) { // 复制到参数中
        velocity.x = this.velocity.x;
        velocity.y = this.velocity.y;
        velocity.z = this.velocity.z;
    }

    SEVector3 getVelocity() {
        return velocity;
    }

    void setAcceleration(SEVector3 acceleration) {
        this.acceleration = acceleration;
    }

    public void setAcceleration(float x, float y, float z) {
        acceleration.x = x;
        acceleration.y = y;
        acceleration.z = z;
    }

    void getAcceleration(SEVector3 acceleration) { // 复制到参数中
        acceleration.x = this.acceleration.x;
        acceleration.y = this.acceleration.y;
        acceleration.z = this.acceleration.z;
    }

    SEVector3 getAcceleration() {
        return acceleration;
    }

    public void clearAccumulator() {
        forceAccum.clear();
    }

    void addForce(SEVector3 force) {
        forceAccum.addToSelf(force);
    }
}
