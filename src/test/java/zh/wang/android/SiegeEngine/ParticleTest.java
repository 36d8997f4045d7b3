package zh.wang.android.SiegeEngine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Particle.integrate: position from the old velocity, forces through the inverse mass, damping. */
public class ParticleTest {

	static void assertVector(float x, float y, float z, SEVector3 v) {
		assertEquals(x, v.x, 0.0001f);
		assertEquals(y, v.y, 0.0001f);
		assertEquals(z, v.z, 0.0001f);
	}

	@Test
	public void integrateMovesAcceleratesAndDamps() {
		Particle particle = new Particle();
		particle.setMass(2);
		particle.setPosition(1, 1, 0);
		particle.setVelocity(2, 0, 0);
		particle.setAcceleration(0, 1, 0);
		particle.setDamping(0.5f);
		particle.addForce(new SEVector3(0, 4, 0));

		particle.integrate(2);

		// Position moves by the velocity from before the step: x is 1 + 2 * 2 = 5, and y stays 1
		// because the velocity had no y yet.
		assertVector(5, 1, 0, particle.position);
		// the force adds 4 * 1/2 to the acceleration for this step only
		assertVector(0, 1, 0, particle.acceleration);
		// (2, 0 + (1 + 2) * 2) scaled by 0.5 ^ 2
		assertVector(0.5f, 1.5f, 0, particle.velocity);
		// The force accumulator is emptied by the step, so a force acts on one integrate only.
		assertVector(0, 0, 0, particle.forceAccum);
	}

	@Test
	public void aParticleWithNoInverseMassDoesNotMove() {
		Particle particle = new Particle();
		particle.setVelocity(2, 0, 0);

		particle.integrate(1);

		// No mass was set, and integrate leaves such a particle where it is even though it has a
		// velocity.
		assertVector(0, 0, 0, particle.position);
	}
}
