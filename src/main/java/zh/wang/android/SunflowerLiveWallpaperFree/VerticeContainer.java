/*
 * Builds the textured quads of a layered scene (sky backgrounds, fog, flower rows and bee sprites)
 * and animates its moving parts: drifting clouds, touch-spawned butterflies, rain, snow, a
 * lightning flash, bees flying between flowers and a weather icon. The constructor derives area,
 * background, flower and camera sizes from the service's static screen and area values. It then
 * calls load_vertices, which creates every quad, places the flowers, fills the bee waypoint table
 * and builds the helper managers that read those fields. All randomness comes from the one shared
 * Random r, and the weather condition read at build time picks cloud count and textures.
 */
package zh.wang.android.SunflowerLiveWallpaperFree;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import zh.wang.android.GLlib.framework.gl.SpriteBatcher;
import zh.wang.android.GLlib.framework.gl.Vertices;
import zh.wang.android.GLlib.framework.impl.GLGraphics;
import zh.wang.android.GLlib.utils.JniUtils;
import zh.wang.android.SiegeEngine.Particle;
import zh.wang.android.tools.Out;
import zh.wang.android.weather.impl.WeatherUtils;

/**
 * Field initializers, including r and bee_object further down, run before the constructor body, so
 * both are ready when load_vertices uses them.
 */
public class VerticeContainer {
	Context context;

	GLGraphics glGraphics;

	TextureRegionContainer textureRegionContainer;

	/**
	 * The height-map grid has this many cells across; the sprite batcher is sized for
	 * x_fragment_num * y_fragment_num = 20 * 40 = 800 sprites.
	 */
	public static int x_fragment_num = 20;

	public static int y_fragment_num = 40;

	/**
	 * One more grid point than cells on each axis (21 by 41); computed once when the class loads,
	 * so later changes to the fragment counts do not update these.
	 */
	public static int x_heightmap_num = x_fragment_num + 1;

	public static int y_heightmap_num = y_fragment_num + 1;

	public FlowerVerticeContainer sunflower_1_verticesContainer;

	public Vertices beeR00_vertice, beeR01_vertice, beeR02_vertice;

	public Vertices beeL00_vertice, beeL01_vertice, beeL02_vertice;

	public Vertices bg_day;

	public Vertices bg_sunrise;

	public Vertices bg_sunset;

	public Vertices bg_night;

	public Vertices fog_effect;

	public Vertices bg_darkCloudDay;

	public Vertices bg_darkCloudNight;

	public Vertices bg_thunder;

	public FlowerVerticeContainer sunflower_bao_verticesContainer;

	public Vertices sunflower_bg;

	public FlowerVerticeContainer sunflower_2_verticesContainer;

	public FlowerVerticeContainer sunflower_3_verticesContainer;

	public FlowerVerticeContainer sunflower_4_verticesContainer;

	public Vertices sunflwoer_layer_back;

	public Vertices sunflower_layer_front;

	float[] sunflower_1_part_1_init_xy;

	float[] sunflower_1_part_1_trans_xy;

	float[] sunflower_1_part_2_init_xy;

	float[] sunflower_1_part_2_trans_xy;

	ArrayList<Cloud> listCloud;

	ButterflyManager butterflyManager;

	RainDropManager rainDropManager;

	SnowDropManager snowDropManager;

	ThunderManager thunderManager;

	WeatherIconManager weatherIconManager;

	int widthScaledByHeight;

	int world_width;

	/**
	 * 180/π and π/180 as float factors for converting between radians and degrees.
	 */
	public static float TO_DEGREES = 57.295776F;

	public static float TO_RADIANS = 0.017453294F;

	float BaseX = 0.0F;

	/**
	 * Number of bees, set to 6 in the constructor; every loop over beeList uses it as the bound.
	 */
	public int beeListLength;

	Bee[] beeList;

	/**
	 * A single cloud quad that drifts right by speed units per update and wraps back to the left
	 * with a new height and texture.
	 */
	public class Cloud {
		Vertices cloud_vertices;

		int cloud_x0 = -300;

		int cloud_x1 = 300;

		int cloud_y0 = -100;

		int cloud_y1 = 100;

		/**
		 * Start x is random in [0, x1), using the outer area's right bound, so x1 must be set
		 * before any Cloud is created; start y is in [400, 1099].
		 */
		float cloud_x = r.nextInt(x1);

		float cloud_y = r.nextInt(700) + 400;

		float speed = 0.5F;

		public Cloud() {
			// Non-sunny weather gives bigger clouds: 900 by 300 quads instead of 600 by 200,
			// centred on the translation point.
			if (WeatherUtils.CURRENT_WEATHER_CONDITION != WeatherUtils.WEATHER_CONDITION.SUNNY) {
				cloud_x0 = -450;
				cloud_x1 = 450;
				cloud_y0 = -150;
				cloud_y1 = 150;
			} else {
				cloud_x0 = -300;
				cloud_x1 = 300;
				cloud_y0 = -100;
				cloud_y1 = 100;
			}
			this.cloud_vertices = new Vertices(glGraphics, 4, 6, true, true, false);
			// Eight floats per vertex for four vertices fill the 32 values; the quad's extent is
			// applied afterwards with setX and setY.
			this.cloud_vertices.setVertices(new float[] { 0, 0, 1, 1, 1, 1, 0, 1, // left-bottom
					0, 0, 1, 1, 1, 1, 1, 1, // right-bottom
					0, 0, 1, 1, 1, 1, 1, 0, // right-top
					0, 0, 1, 1, 1, 1, 0, 0, // left-top
			}, 0, 32);
			// Rain, snow and thunder use regions 5 to 9 of listClouds, other weather regions 0 to
			// 4, so that list needs at least ten entries.
			if (WeatherUtils.CURRENT_WEATHER_CONDITION == WeatherUtils.WEATHER_CONDITION.RAIN
					|| WeatherUtils.CURRENT_WEATHER_CONDITION == WeatherUtils.WEATHER_CONDITION.SNOW
					|| WeatherUtils.CURRENT_WEATHER_CONDITION == WeatherUtils.WEATHER_CONDITION.THUNDERSTROM) {
				this.cloud_vertices.setTextureRegion(textureRegionContainer.listClouds.get(r.nextInt(5) + 5));

			} else {
				this.cloud_vertices.setTextureRegion(textureRegionContainer.listClouds.get(r.nextInt(5)));
			}
			this.cloud_vertices.setX(this.cloud_x0, this.cloud_x1);
			this.cloud_vertices.setY(this.cloud_y0, this.cloud_y1);
			this.cloud_vertices.setIndices(default_indices, 0, 6);
			// Storm clouds are fully opaque; fair-weather clouds are drawn at 75% alpha.
			if (WeatherUtils.CURRENT_WEATHER_CONDITION == WeatherUtils.WEATHER_CONDITION.RAIN
					|| WeatherUtils.CURRENT_WEATHER_CONDITION == WeatherUtils.WEATHER_CONDITION.SNOW
					|| WeatherUtils.CURRENT_WEATHER_CONDITION == WeatherUtils.WEATHER_CONDITION.THUNDERSTROM) {
				this.cloud_vertices.setAlpha(1.0F);
			} else {
				this.cloud_vertices.setAlpha(0.75F);
			}
		}

		/**
		 * The cloud is placed purely by translation; the push/pop pair keeps that translation from
		 * reaching the next draw.
		 */
		public void draw(GL10 gl) {
			gl.glPushMatrix();

			gl.glTranslatef(this.cloud_x, this.cloud_y, 0.0F);
			this.cloud_vertices.bind_no_param_change();
			this.cloud_vertices.draw(GL10.GL_TRIANGLES, 0, 6);
			gl.glPopMatrix();
		}

		/**
		 * Example: a fair-weather cloud at x1 + 299.8 moves to x1 + 300.3, passes the limit and
		 * restarts at -300 with a fresh y and texture; the texture set follows the weather
		 * condition current at that moment.
		 */
		public void update() {
			this.cloud_x += this.speed;
			if (this.cloud_x > x1 + 300) {
				this.cloud_x = this.cloud_x0;
				this.cloud_y = r.nextInt(700) + 400;
				if (WeatherUtils.CURRENT_WEATHER_CONDITION == WeatherUtils.WEATHER_CONDITION.RAIN
						|| WeatherUtils.CURRENT_WEATHER_CONDITION == WeatherUtils.WEATHER_CONDITION.SNOW
						|| WeatherUtils.CURRENT_WEATHER_CONDITION == WeatherUtils.WEATHER_CONDITION.THUNDERSTROM) {
					this.cloud_vertices.setTextureRegion(textureRegionContainer.listClouds.get(r.nextInt(5) + 5));
				} else {
					this.cloud_vertices.setTextureRegion(textureRegionContainer.listClouds.get(r.nextInt(5)));
				}
			}
		}
	}

	/**
	 * Per-bee state for calBeeCurrent: facing flag, an animation phase cycling 0 to 2, current
	 * position, index of the target pair in bee_object, and step length per call.
	 */
	class Bee {
		public boolean isRight = true;

		public int motionType = 0;

		public float[] bee_current = new float[2];

		public int bee_object_entry = 0;

		public float speed = 3.0F;
	}

	/**
	 * Keeps a fixed pool of three Butterfly slots; hidden slots are reused when a touch asks for a
	 * new one, so at most three are visible at once.
	 */
	public class ButterflyManager {
		int butterfly_number = 3;
		int max_butterfly_wing_pattern = textureRegionContainer.bufferfly_wing_list.size();
		ArrayList<Butterfly> butterfly_list = new ArrayList<Butterfly>();
		HashMap<Integer, Integer> butterfly_wing_map = new HashMap<Integer, Integer>();

		/**
		 * The initial slots use wing pattern 0 and start hidden, so nothing is drawn until
		 * createNewButterfly runs.
		 */
		public ButterflyManager() {
			setButterflyWingEnabled();
			for (int i = 0; i < butterfly_number; i++) {
				butterfly_list.add(new Butterfly(0));
			}
		}

		/**
		 * Rebuilds the map from a dense key 0..n-1 to an allowed wing index; only indices 0, 1 and
		 * 2 pass the test, giving keys 0 to 2, so bufferfly_wing_list needs at least three
		 * regions.
		 */
		public void setButterflyWingEnabled() {
			int index = 0;
			butterfly_wing_map.clear();
			for (int i = 0; i < 8; i++) {
				if (i == 0 || i == 1 || i == 2) {
					butterfly_wing_map.put(index++, i);
				}
			}
		}

		/**
		 * Fills only the first hidden slot, building a fresh Butterfly with a random wing pattern;
		 * when all three are visible the request is dropped.
		 */
		public void createNewButterfly(int dirx, int diry, float touchX, float touchY) {
			for (int i = 0; i < butterfly_list.size(); i++) {
				if (butterfly_list.get(i).VISIBLE == false) {
					butterfly_list.set(i, new Butterfly(getRandomWingPatternOffset()));
					butterfly_list.get(i).createNewButterfly(dirx, diry, touchX, touchY);

					break;
				}
			}
		}

		public void draw(GL10 gl) {
			for (int i = 0; i < butterfly_list.size(); i++) {
				butterfly_list.get(i).draw(gl);
			}
		}

		public void update() {
			for (int i = 0; i < butterfly_list.size(); i++) {
				butterfly_list.get(i).update();
			}
		}

		/**
		 * Picks a random dense key and maps it to a wing index, e.g. nextInt(3) = 2 yields wing 2;
		 * an empty map would make nextInt throw.
		 */
		private int getRandomWingPatternOffset() {
			return butterfly_wing_map.get(r.nextInt(butterfly_wing_map.size()));
		}
	}

	/**
	 * A touch-spawned butterfly driven by a Particle: it lives 1500 ms, fades in and out, flaps
	 * two mirrored wings and turns its body along its velocity.
	 */
	private class Butterfly {
		long CREATED_TIME, CURRENT_LIFE;
		public float x, y, z;
		public Vertices body, wing;
		public float wing_angle = 0, wing_angle_speed = 4;
		public float body_angle = 0;
		long MAX_LIFE = 1500;
		boolean VISIBLE = false;
		public Particle particle = new Particle();
		ArrayList<Vertices> wing_list;
		public float _body_size_x = 15 * (1.0F);
		public float _body_size_y = 30 * (1.0F);
		public float body_size_x = _body_size_x;
		public float body_size_y = _body_size_y;
		/**
		 * Each wing is four body half-widths wide and twice the body half-height tall on each
		 * side: a 60 by 120 wing beside a 30 by 60 body.
		 */
		public float wing_size_x = body_size_x * 4;
		public float wing_size_y = body_size_y * 2;
		long lastSystemTime;
		long currentSystemTime;
		public float fly_speed = 5.0F;

		public Butterfly(int i) {
			setButterflyVertices(i);
		}

		/**
		 * Resets the sizes, then builds the body quad centred on the origin and one wing quad
		 * starting 1.5 units right of the centre line (0.1 of the body half-width), so rotating it
		 * about the y axis swings it from the body's edge.
		 */
		public void setButterflyVertices(int i) {
			body_size_x = _body_size_x;
			body_size_y = _body_size_y;
			wing_size_x = body_size_x * 4;
			wing_size_y = body_size_y * 2;

			this.body = new Vertices(glGraphics, 4, 6, true, true, false);
			this.body.setVertices(default_vertices, 0, 32);
			this.body.setIndices(default_indices, 0, 6);
			this.body.setX(-body_size_x, body_size_x);
			this.body.setY(-body_size_y, body_size_y);
			this.body.setTextureRegion(textureRegionContainer.bufferfly_body);
			wing_list = new ArrayList<Vertices>();

			// wing, offset slightly from the body's center line
			wing = new Vertices(glGraphics, 4, 6, true, true, false);
			wing.setVertices(default_vertices, 0, 32);
			wing.setIndices(default_indices, 0, 6);
			wing.setX(body_size_x * 0.1F, wing_size_x + body_size_x * 0.1F);
			wing.setY(-wing_size_y, wing_size_y);
			wing.setTextureRegion(textureRegionContainer.bufferfly_wing_list.get(i));
			wing_list.add(wing);

		}

		public void draw(GL10 gl) {
			if (VISIBLE) {
				// Shifts the butterfly with the scroll position: xOffset scaled by the part of the
				// area width the camera does not cover.
				float xoffset = SunflowerLiveWallpaperService.xOffset
						* (SunflowerLiveWallpaperService.AREA_X1 - camera_width);
				x = particle.position.x;
				y = particle.position.y;
				z = particle.position.z;

				gl.glPushMatrix();
				// first wing
				gl.glTranslatef(x + xoffset, y, z);
				gl.glRotatef(body_angle, 0, 0, 1);
				// The first copy turns about the y axis by wing_angle and the second by 180 -
				// wing_angle, mirroring it to the other side; both follow the body's z rotation so
				// the pair turns with the body.
				gl.glRotatef(wing_angle, 0, 1, 0);
				wing.bind_no_param_change();
				wing.draw(GL10.GL_TRIANGLES, 0, 6);
				gl.glPopMatrix();

				// mirrored wing
				gl.glPushMatrix();
				gl.glTranslatef(x + xoffset, y, z);
				gl.glRotatef(body_angle, 0, 0, 1);
				gl.glRotatef(180 - wing_angle, 0, 1, 0);
				// Reuses the binding made for the first wing, so no other bind may come between
				// the two wing draws.
				wing.draw(GL10.GL_TRIANGLES, 0, 6);
				gl.glPopMatrix();

				// body
				gl.glPushMatrix();

				gl.glTranslatef(x + xoffset, y, z);
				gl.glRotatef(body_angle, 0, 0, 1);

				// The body is drawn last so it sits over the wing roots.
				body.bind_no_param_change();
				body.draw(GL10.GL_TRIANGLES, 0, 6);

				gl.glPopMatrix();
			}
		}

		/**
		 * Does nothing while hidden; position must update before updateAlpha, since the alpha uses
		 * the CURRENT_LIFE that updatePosition computes.
		 */
		public void update() {
			if (VISIBLE) {
				updatePosition();
				updateWingAngle();
				updateAlpha();
			}
		}

		private void updatePosition() {
			currentSystemTime = System.currentTimeMillis();
			float duration = currentSystemTime - lastSystemTime;
			// Integration runs at most once per 16.6 ms; shorter gaps return early and keep
			// lastSystemTime, so the skipped time is included in the next step.
			if (duration < 16.6f) {
				return;
			}
			// Converted to seconds, e.g. a 33 ms gap gives a 0.033 s step.
			duration /= 1000.0f;

			particle.integrate(duration);
			lastSystemTime = currentSystemTime;
			// atan2 of the velocity gives its direction; subtracting 90 degrees turns the sprite's
			// up axis onto it, e.g. velocity (5, 0) gives 0 - 90 = -90 degrees.
			body_angle = (float) Math.atan2(particle.velocity.y, particle.velocity.x) * TO_DEGREES - 90f;

			// update current life time
			CURRENT_LIFE = currentSystemTime - CREATED_TIME;

			// after a third of its life, stop accelerating
			if (CURRENT_LIFE > MAX_LIFE / 3) {
				// MAX_LIFE / 3 is 500 ms; from then on no acceleration is applied.
				particle.setAcceleration(0, 0, 0);
			}
			// life is over, hide it
			if (CURRENT_LIFE > MAX_LIFE) {
				// Once hidden, update and draw skip this slot and ButterflyManager may replace it.
				VISIBLE = false;
			}

		}

		/**
		 * Flaps between -4 and 48 degrees: from 0 it climbs by 4 to 48, which exceeds 45 and
		 * reverses the step, then falls to -4, which is below 0 and reverses it again.
		 */
		private void updateWingAngle() {
			wing_angle += wing_angle_speed;
			if (wing_angle > 45 || wing_angle < 0) {
				wing_angle_speed *= -1;
			}
		}

		private void updateAlpha() {
			// Triangular fade over the life: alpha = 1 - |life - 750| / 1500 * 2, so 0 at birth, 1
			// at 750 ms, 0.5 at 375 or 1125 ms, and 0 at 1500 ms.
			float currentAlpha = 1f - Math.abs(CURRENT_LIFE - MAX_LIFE / 2) * 1.0f / MAX_LIFE * 2;
			this.body.setAlpha(currentAlpha);
			this.wing.setAlpha(currentAlpha);
		}

		/**
		 * Only starts a hidden butterfly; the starting alpha of 0 matches the fade curve at life
		 * 0.
		 */
		public void createNewButterfly(int dirx, int diry, float touchX, float touchY) {
			if (VISIBLE == false) {
				// new butterfly
				Out.d(tag, "createButterfly");
				VISIBLE = true;
				body.setAlpha(0f);
				wing.setAlpha(0f);
				particle.setMass(1f);
				particle.setAcceleration(1, 1, 0);

				// dirx 0 flies left at fly_speed and 1 flies right; any other value keeps the
				// particle's earlier position and velocity.
				if (dirx == 0) {
					// Touch y grows downward, so it is flipped against the current screen height
					// to get the upward-growing GL y.
					particle.setPosition(touchX, SunflowerLiveWallpaperService.SCREEN_HEIGHT_CURRENT - touchY, 0);
					particle.setVelocity(-fly_speed, 0, 0);
				}
				if (dirx == 1) {
					particle.setPosition(touchX, SunflowerLiveWallpaperService.SCREEN_HEIGHT_CURRENT - touchY, 0);
					particle.setVelocity(fly_speed, 0, 0);
				}

				// diry replaces the (1, 1, 0) acceleration set above with a vertical drift of up
				// to 0.3, upward for 0 and downward for 1; other values keep (1, 1, 0).
				if (diry == 0) {
					particle.setAcceleration(0, r.nextFloat() * 0.3f, 0);

				}
				if (diry == 1) {
					particle.setAcceleration(0, -r.nextFloat() * 0.3f, 0);
				}

				particle.setDamping(1f);
				particle.clearAccumulator();

				// Both clocks start now, so the first updatePosition waits at least 16.6 ms before
				// integrating.
				CREATED_TIME = System.currentTimeMillis();
				CURRENT_LIFE = 0;
				lastSystemTime = CREATED_TIME;
			}
		}
	}

	/**
	 * A rain drop position that moves by fixed integer steps and respawns above the area after
	 * falling below AREA_Y0.
	 */
	private class RainDrop {
		int x, y;

		int x_speed = 7;

		int y_speed = -14;

		/**
		 * The compound multiply truncates toward zero: at 0.9 the speeds become 6 and -12 (from
		 * 6.3 and -12.6), at 0.8 they become 5 and -11.
		 */
		public RainDrop(float speedRate) {
			init();
			x_speed *= speedRate;
			y_speed *= speedRate;
		}

		public void init() {
			// x lies in [-500, world_width - 500), starting left to offset the rightward drift; y
			// lies in [AREA_Y1, 2 * AREA_Y1), above the top, so drops enter from outside.
			this.x = r.nextInt(world_width) - 500;
			this.y = SunflowerLiveWallpaperService.AREA_Y1 + r.nextInt(SunflowerLiveWallpaperService.AREA_Y1);
		}

		public void update() {
			this.x += this.x_speed;
			this.y += this.y_speed;
			if (this.y < SunflowerLiveWallpaperService.AREA_Y0) {
				init();
			}
		}

		/**
		 * The quad is shared by all drops of one size and passed in; each drop only supplies its
		 * translation.
		 */
		public void draw(GL10 gl, Vertices vertice) {
			gl.glPushMatrix();
			gl.glTranslatef(this.x, this.y, 0.0F);
			vertice.bind_no_param_change();
			vertice.draw(GL10.GL_TRIANGLES, 0, 6);
			gl.glPopMatrix();
		}
	}

	/**
	 * Three sizes share one rain texture: large 60 by 120, medium 40 by 80 (2/3 of large in
	 * integer math) and small 30 by 60.
	 */
	public class RainDropManager {
		int Ldrop_x0 = -30;

		int Ldrop_x1 = 30;

		int Ldrop_y0 = -60;

		int Ldrop_y1 = 60;

		int Mdrop_x0 = Ldrop_x0 * 2 / 3;

		int Mdrop_x1 = Ldrop_x1 * 2 / 3;

		int Mdrop_y0 = Ldrop_y0 * 2 / 3;

		int Mdrop_y1 = Ldrop_y1 * 2 / 3;

		int Sdrop_x0 = Ldrop_x0 / 2;

		int Sdrop_x1 = Ldrop_x1 / 2;

		int Sdrop_y0 = Ldrop_y0 / 2;

		int Sdrop_y1 = Ldrop_y1 / 2;

		int drop_count = 30;

		Vertices Ldrop = new Vertices(glGraphics, 4, 6, true, true, false);

		Vertices Mdrop;

		Vertices Sdrop;

		ArrayList<RainDrop> list;

		/**
		 * List order matters: indices 0 to 29 are the 1.0-speed drops, 30 to 59 the 0.9 ones and
		 * 60 to 89 the 0.8 ones, and draw maps these ranges to the large, medium and small quads,
		 * so smaller drops also fall slower.
		 */
		public RainDropManager() {
			this.Ldrop.setVertices(default_vertices, 0, 32);
			this.Ldrop.setIndices(default_indices, 0, 6);
			this.Ldrop.setX(this.Ldrop_x0, this.Ldrop_x1);
			this.Ldrop.setY(this.Ldrop_y0, this.Ldrop_y1);
			this.Ldrop.setTextureRegion(textureRegionContainer.rain_drop);

			this.Mdrop = new Vertices(glGraphics, 4, 6, true, true, false);
			this.Mdrop.setVertices(default_vertices, 0, 32);
			this.Mdrop.setIndices(default_indices, 0, 6);
			this.Mdrop.setX(this.Mdrop_x0, this.Mdrop_x1);
			this.Mdrop.setY(this.Mdrop_y0, this.Mdrop_y1);
			this.Mdrop.setTextureRegion(textureRegionContainer.rain_drop);

			this.Sdrop = new Vertices(glGraphics, 4, 6, true, true, false);
			this.Sdrop.setVertices(default_vertices, 0, 32);
			this.Sdrop.setIndices(default_indices, 0, 6);
			this.Sdrop.setX(this.Sdrop_x0, this.Sdrop_x1);
			this.Sdrop.setY(this.Sdrop_y0, this.Sdrop_y1);
			this.Sdrop.setTextureRegion(textureRegionContainer.rain_drop);

			this.list = new ArrayList<RainDrop>();
			for (int i = 0; i < this.drop_count; i++) {
				this.list.add(new RainDrop(1.0F));
			}
			for (int i = 0; i < this.drop_count; i++) {
				this.list.add(new RainDrop(0.9F));
			}
			for (int i = 0; i < this.drop_count; i++) {
				this.list.add(new RainDrop(0.8F));
			}
		}

		/**
		 * Loops to drop_count * 3 = 90, the whole list the constructor builds.
		 */
		public void update() {
			for (int i = 0; i < this.drop_count * 3; i++) {
				this.list.get(i).update();
			}
		}

		/**
		 * i carries over between the three loops so each range of the list gets its own quad.
		 */
		public void draw(GL10 gl) {
			int i;
			for (i = 0; i < this.drop_count; i++) {
				this.list.get(i).draw(gl, this.Ldrop);
			}
			for (; i < this.drop_count * 2; i++) {
				this.list.get(i).draw(gl, this.Mdrop);
			}
			for (; i < this.drop_count * 3; i++) {
				this.list.get(i).draw(gl, this.Sdrop);
			}
		}
	}

	/**
	 * A snowflake with a random sideways drift that respawns above the area after dropping below
	 * AREA_Y0.
	 */
	public class SnowDrop {
		int x, y;

		int x_speed = 0;

		int y_speed = -10;

		/**
		 * init picks a drift first; the given fall speed then replaces the default of -10.
		 */
		public SnowDrop(int y_speed) {
			init();
			this.y_speed = y_speed;
		}

		public void init() {
			this.x = r.nextInt(world_width);
			this.y = SunflowerLiveWallpaperService.AREA_Y1 + r.nextInt(SunflowerLiveWallpaperService.AREA_Y1);
			// Drift is a random integer in [-7, 7], picked again on every respawn.
			this.x_speed = r.nextInt(15) - 7;
		}

		public void update() {
			this.x += this.x_speed;
			this.y += this.y_speed;
			if (this.y < SunflowerLiveWallpaperService.AREA_Y0) {
				init();
			}
		}

		public void draw(GL10 gl, Vertices vertice) {
			gl.glPushMatrix();
			gl.glTranslatef(this.x, this.y, 0.0F);
			vertice.bind_no_param_change();
			vertice.draw(GL10.GL_TRIANGLES, 0, 6);
			gl.glPopMatrix();
		}
	}

	/**
	 * Three separate lists of 40 flakes: large 32 by 32 falling 8 per update, medium 20 by 20
	 * falling 6 (-16 * 2 / 3 truncates to -10), small 16 by 16 falling 4.
	 */
	public class SnowDropManager {

		int Ldrop_x0 = -16;

		int Ldrop_x1 = 16;

		int Ldrop_y0 = -16;

		int Ldrop_y1 = 16;

		int Mdrop_x0 = Ldrop_x0 * 2 / 3;

		int Mdrop_x1 = Ldrop_x1 * 2 / 3;

		int Mdrop_y0 = Ldrop_y0 * 2 / 3;

		int Mdrop_y1 = Ldrop_y1 * 2 / 3;

		int Sdrop_x0 = Ldrop_x0 / 2;

		int Sdrop_x1 = Ldrop_x1 / 2;

		int Sdrop_y0 = Ldrop_y0 / 2;

		int Sdrop_y1 = Ldrop_y1 / 2;

		int Ldrop_count = 40;

		int Mdrop_count = 40;

		int Sdrop_count = 40;

		Vertices Ldrop = new Vertices(glGraphics, 4, 6, true, true, false);

		Vertices Mdrop;

		Vertices Sdrop;

		ArrayList<SnowDrop> Ldroplist;

		ArrayList<SnowDrop> Mdroplist;

		ArrayList<SnowDrop> Sdroplist;

		public SnowDropManager() {
			this.Ldrop.setVertices(default_vertices, 0, 32);
			this.Ldrop.setIndices(default_indices, 0, 6);
			this.Ldrop.setX(this.Ldrop_x0, this.Ldrop_x1);
			this.Ldrop.setY(this.Ldrop_y0, this.Ldrop_y1);
			this.Ldrop.setTextureRegion(textureRegionContainer.snow_drop);

			this.Mdrop = new Vertices(glGraphics, 4, 6, true, true, false);
			this.Mdrop.setVertices(default_vertices, 0, 32);
			this.Mdrop.setIndices(default_indices, 0, 6);
			this.Mdrop.setX(this.Mdrop_x0, this.Mdrop_x1);
			this.Mdrop.setY(this.Mdrop_y0, this.Mdrop_y1);
			this.Mdrop.setTextureRegion(textureRegionContainer.snow_drop);

			this.Sdrop = new Vertices(glGraphics, 4, 6, true, true, false);
			this.Sdrop.setVertices(default_vertices, 0, 32);
			this.Sdrop.setIndices(default_indices, 0, 6);
			this.Sdrop.setX(this.Sdrop_x0, this.Sdrop_x1);
			this.Sdrop.setY(this.Sdrop_y0, this.Sdrop_y1);
			this.Sdrop.setTextureRegion(textureRegionContainer.snow_drop);

			this.Ldroplist = new ArrayList<SnowDrop>();
			for (int i = 0; i < this.Ldrop_count; i++) {
				this.Ldroplist.add(new SnowDrop(-8));
			}
			this.Mdroplist = new ArrayList<SnowDrop>();
			for (int i = 0; i < this.Mdrop_count; i++) {
				this.Mdroplist.add(new SnowDrop(-6));
			}
			this.Sdroplist = new ArrayList<SnowDrop>();
			for (int i = 0; i < this.Sdrop_count; i++) {
				this.Sdroplist.add(new SnowDrop(-4));
			}
		}

		/**
		 * Each list is walked up to its own count field, so counts and list sizes must stay equal.
		 */
		public void update() {
			for (int i = 0; i < this.Ldrop_count; i++) {
				this.Ldroplist.get(i).update();
			}
			for (int i = 0; i < this.Mdrop_count; i++) {
				this.Mdroplist.get(i).update();
			}
			for (int i = 0; i < this.Sdrop_count; i++) {
				this.Sdroplist.get(i).update();
			}
		}

		/**
		 * Large flakes are drawn first, then medium, then small, so smaller flakes appear on top
		 * where they overlap.
		 */
		public void draw(GL10 gl) {
			for (int i = 0; i < this.Ldrop_count; i++) {
				this.Ldroplist.get(i).draw(gl, this.Ldrop);
			}
			for (int i = 0; i < this.Mdrop_count; i++) {
				this.Mdroplist.get(i).draw(gl, this.Mdrop);
			}
			for (int i = 0; i < this.Sdrop_count; i++) {
				this.Sdroplist.get(i).draw(gl, this.Sdrop);
			}
		}
	}

	/**
	 * Runs the lightning flash by changing bg_thunder's alpha; the flash quad itself is drawn
	 * through draw.
	 */
	public class ThunderManager {
		public boolean isAnimating = false;

		float alpha = 1.0F;

		public ThunderManager() {
		}

		/**
		 * When idle, r.nextInt(100) <= 0 holds only for 0, a 1 in 100 chance per call. While
		 * animating, alpha is applied and then lowered by 0.05, so a flash fades from 1 over
		 * roughly twenty calls before resetting to 1 and going idle.
		 */
		public void update() {
			if (!isAnimating) {
				if (r.nextInt(100) <= 0) {
					isAnimating = true;
				}
			} else {
				if (alpha > 0.0F) {
					bg_thunder.setAlpha(alpha);
					alpha = (float) (alpha - 0.05D);
				} else {
					isAnimating = false;
					alpha = 1.0F;
				}
			}
		}

		/**
		 * Draws whether or not a flash is running; what shows is the alpha that update last gave
		 * bg_thunder.
		 */
		public void draw(GL10 gl) {
			gl.glPushMatrix();
			bg_thunder.bind_no_param_change();
			bg_thunder.draw(GL10.GL_TRIANGLES, 0, 6);
			gl.glPopMatrix();
		}
	}

	/**
	 * Places a 130 by 130 weather icon near the top right of the visible area, following the
	 * scroll offset.
	 */
	public class WeatherIconManager {
		public Vertices weatherIcon = new Vertices(glGraphics, 4, 6, true, true, false);

		float y;

		public WeatherIconManager() {
			this.weatherIcon.setVertices(default_vertices, 0, 32);
			this.weatherIcon.setIndices(default_indices, 0, 6);
			this.weatherIcon.setX(0.0F, 130.0F);
			this.weatherIcon.setY(0.0F, 130.0F);
			this.weatherIcon.setTextureRegion(textureRegionContainer.weatherIcon);
			// camera_y is half of AREA_Y1, so y is about AREA_Y1 - 200, leaving 70 units above the
			// 130-tall icon; camera_y must be computed before this runs.
			this.y = (camera_y * 2 - 200);
		}

		float xoffset;

		public void draw(GL10 gl) {
			// Scroll offset plus camera_width - 150 puts the icon's left edge 150 units from the
			// visible right edge, leaving a 20-unit margin after its 130-unit width.
			xoffset = SunflowerLiveWallpaperService.xOffset * (SunflowerLiveWallpaperService.AREA_X1 - camera_width)
					+ camera_width - 150f;

			gl.glPushMatrix();
			gl.glTranslatef(xoffset, this.y, 0.0F);
			this.weatherIcon.bind_no_param_change();
			this.weatherIcon.draw(GL10.GL_TRIANGLES, 0, 6);
			gl.glPopMatrix();
		}

		/**
		 * Builds a fresh quad and y from the current camera_y, so calCameraParameters should run
		 * first when the screen shape changes.
		 */
		public void reloadIconWhenOrientationChanged() {
			this.weatherIcon = new Vertices(glGraphics, 4, 6, true, true, false);
			this.weatherIcon.setVertices(default_vertices, 0, 32);
			this.weatherIcon.setIndices(default_indices, 0, 6);
			this.weatherIcon.setX(0.0F, 130.0F);
			this.weatherIcon.setY(0.0F, 130.0F);
			this.weatherIcon.setTextureRegion(textureRegionContainer.weatherIcon);
			this.y = (camera_y * 2 - 200);
		}
	}

	/**
	 * Two triangles, 0-1-2 and 2-3-0, cover the four-vertex quad; every draw here uses these six
	 * indices with GL_TRIANGLES.
	 */
	short[] default_indices = { 0, 1, 2, 2, 3, 0 };

	/**
	 * Shared template of four vertices with eight floats each (32 values), handed to setVertices
	 * before each quad's size is set.
	 */
	float[] default_vertices = { 0, 0, 1, 1, 1, 1, 0, 1, // left-bottom
			0, 0, 1, 1, 1, 1, 1, 1, // right-bottom
			0, 0, 1, 1, 1, 1, 1, 0, // right-top
			0, 0, 1, 1, 1, 1, 0, 0, // left-top
	};

	/**
	 * Log tag, set to this object's toString in the constructor.
	 */
	String tag;

	public VerticeContainer(Context context, GLGraphics glGraphics, TextureRegionContainer textureRegionContainer) {
		tag = toString();

		// Area bounds go into fields first because Cloud field initializers and the flower layout
		// read x1 during load_vertices.
		x0 = SunflowerLiveWallpaperService.AREA_X0;
		x1 = SunflowerLiveWallpaperService.AREA_X1;
		y0 = SunflowerLiveWallpaperService.AREA_Y0;
		y1 = SunflowerLiveWallpaperService.AREA_Y1;
		world_width = x1 - x0;
		// The background runs from 500 units beyond one area width left of zero to 500 beyond
		// twice the width, e.g. AREA_X1 = 1000 gives -1500 to 2500.
		bg_x0 = -x1 - 500;
		bg_x1 = x1 * 2 + 500;
		bg_y0 = (int) (y1 / 2.0F) - 300;
		// The background starts 300 below the area's mid-height and reaches 2.5 or 2.3 times the
		// area height depending on isHoneyComb.
		bg_y1 = (SunflowerLiveWallpaperRender.isHoneyComb) ? (int) (y1 * 2.5f) : (int) (y1 * 2.3f);
		// Flower sizes scale with the area width: for AREA_X1 = 2000, fl_x = 200, fl1 is 110
		// square, fl2 is 90 by 100, fl3 and fl4 are 220 square.
		fl_x = x1 / 10;
		fl_y = fl_x;

		fl1_x = (int) (fl_x * 0.55f);
		fl1_y = (int) (fl_y * 0.55f);

		fl2_x = (int) (fl_x * 0.45f);
		fl2_y = (int) (fl_y * 0.5f);

		fl3_x = (int) (fl_x * 1.1f);
		fl3_y = (int) (fl_y * 1.1f);

		fl4_x = (int) (fl_x * 1.1f);
		fl4_y = (int) (fl_y * 1.1f);
		// Bee quads come out 2 * bee_x = 14 units square.
		bee_x = 7;
		bee_y = 2;

		// Visible width in area units is the area height times the screen aspect ratio, e.g. a 480
		// by 800 screen with AREA_Y1 = 800 gives 480; the float cast keeps the ratio from
		// truncating to 0.
		camera_width = (int) (((float) SunflowerLiveWallpaperService.SCREEN_WIDTH_CURRENT
				/ SunflowerLiveWallpaperService.SCREEN_HEIGHT_CURRENT) * SunflowerLiveWallpaperService.AREA_Y1);
		// The part of the area width outside the view; the draw code scales the scroll offset by
		// the same difference.
		camera_width_remain = SunflowerLiveWallpaperService.AREA_X1 - camera_width;
		camera_x = camera_width / 2;
		camera_y = SunflowerLiveWallpaperService.AREA_Y1 / 2;
		// distance at which a 33.5 degree half view angle covers half the area height
		camera_z = (int) ((1f * SunflowerLiveWallpaperService.AREA_Y1 / 2) / Math.tan(33.5F * TO_RADIANS));

		this.context = context;
		// glGraphics and the texture container must be set before load_vertices, which passes them
		// to every Vertices and region lookup.
		this.glGraphics = glGraphics;
		this.textureRegionContainer = textureRegionContainer;
		load_vertices();

		// Bees are set up after load_vertices because their facing reads the flower waypoints it
		// writes into bee_object.
		beeListLength = 6;
		beeList = new Bee[beeListLength];
		for (int i = 0; i < beeListLength; i++) {
			beeList[i] = new Bee();
			beeList[i].bee_object_entry = r.nextInt(15);
			// Integer division: 3, 4 or 5 halved gives 1, 2 or 2, so a bee steps 1 unit with
			// probability one third and 2 otherwise.
			beeList[i].speed = (r.nextInt(3) + 3) / 2;
			// Bees start anywhere across the area width and in the lower half of its height.
			beeList[i].bee_current[0] = r.nextFloat() * x1;
			beeList[i].bee_current[1] = r.nextFloat() * y1 / 2.0F;

			// A bee faces right when its target flower lies to its right.
			if (beeList[i].bee_current[0] < bee_object[beeList[i].bee_object_entry * 2]) {
				beeList[i].isRight = true;
			} else {
				beeList[i].isRight = false;
			}

			beeList[i].motionType = r.nextInt(3);
		}
	}

	/**
	 * Builds every quad and layout; x0 to y1 here shadow the fields with the same values. Pair
	 * with dispose_vertices, which frees the native map array allocated below.
	 */
	public void load_vertices() {
		int x0 = SunflowerLiveWallpaperService.AREA_X0;
		int x1 = SunflowerLiveWallpaperService.AREA_X1;
		int y0 = SunflowerLiveWallpaperService.AREA_Y0;
		int y1 = SunflowerLiveWallpaperService.AREA_Y1;

		int cloud_number;

		this.listCloud = new ArrayList<Cloud>();
		// Sunny weather gets 5 clouds, any other condition 10.
		if (WeatherUtils.CURRENT_WEATHER_CONDITION == WeatherUtils.WEATHER_CONDITION.SUNNY)
			cloud_number = 5;
		else {
			cloud_number = 10;
		}
		for (int i = 0; i < cloud_number; i++) {
			this.listCloud.add(new Cloud());
		}

		// Batcher capacity is one sprite per grid cell, 800 in all, without a VBO.
		this.mSpriteBatcher = new SpriteBatcher(glGraphics, x_fragment_num * y_fragment_num, true/* useColor */, true/* useUV */,
				false/* useVBO */);
		this.mSpriteBatcher.init_Vertice_Set_Offsets();

		// Hands the native side the grid point counts (21 by 41), the world width plus 50, the
		// area height, the back-layer texture bounds and the layer texture offsets.
		JniUtils.initMapArray(x_heightmap_num, y_heightmap_num, (x1 - x0) + 50, y1 - y0,
				(int) (textureRegionContainer.sunflower_layer_back.x1), (int) (textureRegionContainer.sunflower_layer_back.x2),
				(int) (textureRegionContainer.sunflower_layer_back.y1), (int) (textureRegionContainer.sunflower_layer_back.y2),
				(int) textureRegionContainer.sunflower_layers_tx, (int) textureRegionContainer.sunflower_layers_ty);

		// ////////////////////////////////////////////////////////////
		this.bg_day = new Vertices(glGraphics, 4, 6, true, true, false);
		// All six sky backgrounds share the bg_x and bg_y extents computed in the constructor and
		// differ only in texture region.
		this.bg_day.setVertices(new float[] { 0, 0, 1, 1, 1, 1, 0, 1, // left-bottom
				0, 0, 1, 1, 1, 1, 1, 1, // right-bottom
				0, 0, 1, 1, 1, 1, 1, 0, // right-top
				0, 0, 1, 1, 1, 1, 0, 0, // left-top
		}, 0, 32);
		this.bg_day.setTextureRegion(this.textureRegionContainer.bg_day);
		this.bg_day.setX(this.bg_x0, this.bg_x1);
		this.bg_day.setY(this.bg_y0, this.bg_y1);
		this.bg_day.setIndices(this.default_indices, 0, 6);

		// ////////////////////////////////////////////////////////////
		this.bg_sunrise = new Vertices(glGraphics, 4, 6, true, true, false);
		this.bg_sunrise.setVertices(new float[] { 0, 0, 1, 1, 1, 1, 0, 1, // left-bottom
				0, 0, 1, 1, 1, 1, 1, 1, // right-bottom
				0, 0, 1, 1, 1, 1, 1, 0, // right-top
				0, 0, 1, 1, 1, 1, 0, 0, // left-top
		}, 0, 32);
		this.bg_sunrise.setTextureRegion(this.textureRegionContainer.bg_sunrise);
		this.bg_sunrise.setX(this.bg_x0, this.bg_x1);
		this.bg_sunrise.setY(this.bg_y0, this.bg_y1);
		this.bg_sunrise.setIndices(this.default_indices, 0, 6);

		// ////////////////////////////////////////////////////////////
		this.bg_sunset = new Vertices(glGraphics, 4, 6, true, true, false);
		this.bg_sunset.setVertices(new float[] { 0, 0, 1, 1, 1, 1, 0, 1, // left-bottom
				0, 0, 1, 1, 1, 1, 1, 1, // right-bottom
				0, 0, 1, 1, 1, 1, 1, 0, // right-top
				0, 0, 1, 1, 1, 1, 0, 0, // left-top
		}, 0, 32);
		this.bg_sunset.setTextureRegion(this.textureRegionContainer.bg_sunset);
		this.bg_sunset.setX(this.bg_x0, this.bg_x1);
		this.bg_sunset.setY(this.bg_y0, this.bg_y1);
		this.bg_sunset.setIndices(this.default_indices, 0, 6);

		// ////////////////////////////////////////////////////////////
		this.bg_night = new Vertices(glGraphics, 4, 6, true, true, false);
		this.bg_night.setVertices(new float[] { 0, 0, 1, 1, 1, 1, 0, 1, // left-bottom
				0, 0, 1, 1, 1, 1, 1, 1, // right-bottom
				0, 0, 1, 1, 1, 1, 1, 0, // right-top
				0, 0, 1, 1, 1, 1, 0, 0, // left-top
		}, 0, 32);
		this.bg_night.setTextureRegion(this.textureRegionContainer.bg_night);
		this.bg_night.setX(this.bg_x0, this.bg_x1);
		this.bg_night.setY(this.bg_y0, this.bg_y1);
		this.bg_night.setIndices(this.default_indices, 0, 6);

		// ////////////////////////////////////////////////////////////
		this.bg_darkCloudDay = new Vertices(glGraphics, 4, 6, true, true, false);
		this.bg_darkCloudDay.setVertices(new float[] { 0, 0, 1, 1, 1, 1, 0, 1, // left-bottom
				0, 0, 1, 1, 1, 1, 1, 1, // right-bottom
				0, 0, 1, 1, 1, 1, 1, 0, // right-top
				0, 0, 1, 1, 1, 1, 0, 0, // left-top
		}, 0, 32);
		this.bg_darkCloudDay.setTextureRegion(this.textureRegionContainer.bg_darkcloudday);
		this.bg_darkCloudDay.setX(this.bg_x0, this.bg_x1);
		this.bg_darkCloudDay.setY(this.bg_y0, this.bg_y1);
		this.bg_darkCloudDay.setIndices(this.default_indices, 0, 6);

		// ////////////////////////////////////////////////////////////
		this.bg_darkCloudNight = new Vertices(glGraphics, 4, 6, true, true, false);
		this.bg_darkCloudNight.setVertices(new float[] { 0, 0, 1, 1, 1, 1, 0, 1, // left-bottom
				0, 0, 1, 1, 1, 1, 1, 1, // right-bottom
				0, 0, 1, 1, 1, 1, 1, 0, // right-top
				0, 0, 1, 1, 1, 1, 0, 0, // left-top
		}, 0, 32);
		this.bg_darkCloudNight.setTextureRegion(this.textureRegionContainer.bg_darkcloudnight);
		this.bg_darkCloudNight.setX(this.bg_x0, this.bg_x1);
		this.bg_darkCloudNight.setY(this.bg_y0, this.bg_y1);
		this.bg_darkCloudNight.setIndices(this.default_indices, 0, 6);

		// ////////////////////////////////////////////////////////////
		this.bg_thunder = new Vertices(glGraphics, 4, 6, true, true, false);
		this.bg_thunder.setVertices(new float[] { 0, 0, 1, 1, 1, 1, 0, 1, // left-bottom
				0, 0, 1, 1, 1, 1, 1, 1, // right-bottom
				0, 0, 1, 1, 1, 1, 1, 0, // right-top
				0, 0, 1, 1, 1, 1, 0, 0, // left-top
		}, 0, 32);
		this.bg_thunder.setTextureRegion(this.textureRegionContainer.bg_thunder);
		this.bg_thunder.setX(this.bg_x0, this.bg_x1);
		this.bg_thunder.setY(this.bg_y0, this.bg_y1);
		this.bg_thunder.setIndices(this.default_indices, 0, 6);

		// ////////////////////////////////////////////////////////////
		this.fog_effect = new Vertices(glGraphics, 4, 6, true, true, false);
		this.fog_effect.setVertices(new float[] { 0, 0, 1, 1, 1, 1, 0, 1, // left-bottom
				0, 0, 1, 1, 1, 1, 1, 1, // right-bottom
				0, 0, 1, 1, 1, 1, 1, 0, // right-top
				0, 0, 1, 1, 1, 1, 0, 0, // left-top
		}, 0, 32);
		this.fog_effect.setTextureRegion(this.textureRegionContainer.fog_effect);
		// Unlike the backgrounds, fog covers only the area itself, from the origin to AREA_X1 by
		// AREA_Y1.
		this.fog_effect.setX(0, SunflowerLiveWallpaperService.AREA_X1);
		this.fog_effect.setY(0, SunflowerLiveWallpaperService.AREA_Y1);
		this.fog_effect.setIndices(this.default_indices, 0, 6);

		// 初始化主标层
		this.sunflower_layer_front = new Vertices(glGraphics, 4, 6, true, true, false);
		this.sunflower_layer_front.setTextureRegion(this.textureRegionContainer.sunflower_layer_front);
		// The front layer spans the area width and its lower half; init_x1 and init_x2 keep these
		// starting x bounds.
		this.sunflower_layer_front.setX(x0, x1);
		this.sunflower_layer_front.init_x1 = x0;
		this.sunflower_layer_front.init_x2 = x1;
		this.sunflower_layer_front.setY(y0, y1 / 2);
		this.sunflower_layer_front.setIndices(this.default_indices, 0, 6);

		// Fifteen flowers, each giving one bee waypoint, so this row size and the bees'
		// nextInt(15) must agree.
		this.sunflower_1_verticesContainer = new FlowerVerticeContainer(glGraphics, 15, true);
		this.sunflower_1_verticesContainer.setTopVerticesTexturePositions(this.textureRegionContainer.sunflower_1_top);
		// Each stem gets one of the first eight regions of listBotRegion at random.
		for (int i = 0; i < this.sunflower_1_verticesContainer.number; i++) {
			int temp = r.nextInt(8);
			this.sunflower_1_verticesContainer.list_bot_vertices.get(i).setTextureRegion(this.textureRegionContainer.listBotRegion.get(temp));
		}

		// fl1_x / 2 is integer division before scaling: for fl1_x = 110 the top spans ±49.5 and
		// the bottom ±33, both fl1_y tall.
		this.sunflower_1_verticesContainer.init_top_xy = new float[] { 0 - fl1_x / 2 * 0.9f, 0 + fl1_x / 2 * 0.9f, 0, fl1_y };
		this.sunflower_1_verticesContainer.init_bot_xy = new float[] { 0 - fl1_x / 2 * 0.6f, 0 + fl1_x / 2 * 0.6f, 0, fl1_y };
		this.sunflower_1_verticesContainer.generateRandom(0.15f, 0.85f, 4f);
		this.sunflower_1_verticesContainer.setFaceVerticesTexturePositions(this.textureRegionContainer);

		int t;
		// Besides placing top, bottom and face, each pass records flower i as bee waypoint pair i:
		// its top x and its top y plus half the flower height.
		for (int i = 0; i < this.sunflower_1_verticesContainer.number; i++) {
			t = r.nextInt(25);
			// Flowers sit 130 units apart with 0 to 24 units of jitter shared by top and bottom;
			// e.g. flower 2 with half-width 33 and t = 10 lands at 260 + 33 + 10 = 303.
			this.sunflower_1_verticesContainer.array_top_trans_xy[i * (2)] = (0) + (i * (130)) + (this.sunflower_1_verticesContainer.init_bot_xy[1]) + t;

			this.sunflower_1_verticesContainer.array_bot_trans_xy[i * (2)] = (0) + (i * (130)) + (this.sunflower_1_verticesContainer.init_bot_xy[1]) + t;

			// The face sits one unit right of its top.
			this.sunflower_1_verticesContainer.array_face_trans_xy[i * (2)] = this.sunflower_1_verticesContainer.array_top_trans_xy[i * (2)] + 1;

			// 蜜蜂路径数组 X
			this.bee_object[i * (2)] = 0 + this.sunflower_1_verticesContainer.array_top_trans_xy[i * (2)];

			// 蜜蜂路径数组 Y
			this.bee_object[i * (2) + 1] = this.sunflower_1_verticesContainer.array_top_trans_xy[i * 2 + 1]
					+ this.sunflower_1_verticesContainer.init_bot_xy[3] / 2;
		}

		// Two extra waypoints follow the flower pairs: entry 15 at x = -200 and entry 16 at x =
		// x1, both at flower 0's waypoint height.
		int flowerCount = this.sunflower_1_verticesContainer.number;
		// 创建头尾边界点
		this.bee_object[flowerCount * (2) + 0] = -200.0F;
		this.bee_object[flowerCount * (2) + 1] = this.sunflower_1_verticesContainer.array_top_trans_xy[1]
				+ this.sunflower_1_verticesContainer.init_bot_xy[3] / 2;
		this.bee_object[flowerCount * (2) + 2] = x1;
		this.bee_object[flowerCount * (2) + 3] = this.sunflower_1_verticesContainer.array_top_trans_xy[1]
				+ this.sunflower_1_verticesContainer.init_bot_xy[3] / 2;

		// ///////////////////SUNFLOWER BAO
		this.sunflower_bao_verticesContainer = new FlowerVerticeContainer(glGraphics, 4, false);
		// Four bud plants use only the bottom quad, 2 * fl_x wide and 3 * fl_y tall, with a
		// zero-size top.
		this.sunflower_bao_verticesContainer.setBotVerticesTexturePositions(this.textureRegionContainer.sunflower_bao);
		this.sunflower_bao_verticesContainer.init_bot_xy = new float[] { 0 - fl_x, fl_x + 0, 0, 3 * fl_y };
		this.sunflower_bao_verticesContainer.init_top_xy = new float[] { 0, 0, 0, 0 };
		this.sunflower_bao_verticesContainer.generateRandom(0.25f, 0.6f, 4f);

		// Buds are 300 apart with ±50 jitter, shifted right by fl_x; only x is set here.
		for (int i = 0; i < this.sunflower_bao_verticesContainer.number; i++) {
			// 初始化底部 X起始位置
			this.sunflower_bao_verticesContainer.array_bot_trans_xy[i * (2)] = (0) + (i * (300)) + r.nextInt(100) - 50
					+ this.sunflower_bao_verticesContainer.init_bot_xy[1];

		}

		// ///////////////////SUNFLOWER 2
		this.sunflower_2_verticesContainer = new FlowerVerticeContainer(glGraphics, 8, false);
		// Eight plants with equal top and bottom sizes; spacing is 250 plus 0 to 199 of jitter,
		// applied equally to top and bottom x.
		this.sunflower_2_verticesContainer.setTopVerticesTexturePositions(this.textureRegionContainer.sunflower_2_top);
		this.sunflower_2_verticesContainer.setBotVerticesTexturePositions(this.textureRegionContainer.sunflower_2_bot);
		this.sunflower_2_verticesContainer.init_top_xy = new float[] { 0 - fl2_x / 2, fl2_x / 2 + 0, 0, fl2_y };
		this.sunflower_2_verticesContainer.init_bot_xy = new float[] { 0 - fl2_x / 2, fl2_x / 2 + 0, 0, fl2_y };
		this.sunflower_2_verticesContainer.generateRandom(0.25f, 0.6f, 1.0f);

		for (int i = 0; i < this.sunflower_2_verticesContainer.number; i++) {
			int temp = r.nextInt(200);
			this.sunflower_2_verticesContainer.array_top_trans_xy[i * (2)] = (0) + (i * (250)) + this.sunflower_2_verticesContainer.init_top_xy[1]
					+ temp;
			this.sunflower_2_verticesContainer.array_bot_trans_xy[i * (2)] = (0) + (i * (250)) + this.sunflower_2_verticesContainer.init_top_xy[1]
					+ temp;
		}

		// ///////////////////SUNFLOWER 3
		this.sunflower_3_verticesContainer = new FlowerVerticeContainer(glGraphics, 9, false);
		// Nine plants whose stems each get a random one of eight listBotRegion regions; spacing is
		// 220 plus 0 to 49.
		this.sunflower_3_verticesContainer.setTopVerticesTexturePositions(this.textureRegionContainer.sunflower_3_top);
		for (int i = 0; i < this.sunflower_3_verticesContainer.number; i++) {
			int temp = r.nextInt(8);
			this.sunflower_3_verticesContainer.list_bot_vertices.get(i).setTextureRegion(this.textureRegionContainer.listBotRegion.get(temp));
		}
		this.sunflower_3_verticesContainer.init_top_xy = new float[] { 0 - fl3_x / 2, fl3_x / 2 + 0, 0, fl3_y };
		this.sunflower_3_verticesContainer.init_bot_xy = new float[] { 0 - fl3_x / 2, fl3_x / 2 + 0, 0, fl3_y };
		this.sunflower_3_verticesContainer.generateRandom(0.25f, 0.75f, 5f);

		for (int i = 0; i < this.sunflower_3_verticesContainer.number; i++) {
			int temp = r.nextInt(50);
			this.sunflower_3_verticesContainer.array_top_trans_xy[i * (2)] = (0) + (i * (220)) + this.sunflower_3_verticesContainer.init_top_xy[1]
					+ temp;

			this.sunflower_3_verticesContainer.array_bot_trans_xy[i * (2)] = (0) + (i * (220)) + this.sunflower_3_verticesContainer.init_top_xy[1]
					+ temp;

		}

		// ///////////////////SUNFLOWER 4
		this.sunflower_4_verticesContainer = new FlowerVerticeContainer(glGraphics, 9, false);
		// Nine plants reusing the first row's head region; after the shared bottom region is set,
		// each bottom gets its own random region.
		this.sunflower_4_verticesContainer.setTopVerticesTexturePositions(this.textureRegionContainer.sunflower_1_top);
		this.sunflower_4_verticesContainer.setBotVerticesTexturePositions(this.textureRegionContainer.sunflower_3_bot);

		for (int i = 0; i < this.sunflower_4_verticesContainer.number; i++) {
			int temp = r.nextInt(8);
			this.sunflower_4_verticesContainer.list_bot_vertices.get(i).setTextureRegion(this.textureRegionContainer.listBotRegion.get(temp));
		}
		this.sunflower_4_verticesContainer.init_top_xy = new float[] { 0 - fl4_x / 2, fl4_x / 2 + 0, 0, fl4_y };
		this.sunflower_4_verticesContainer.init_bot_xy = new float[] { 0 - fl4_x / 2, fl4_x / 2 + 0, 0, fl4_y };
		this.sunflower_4_verticesContainer.generateRandom(0.125f, 0.75f, 2.5f);

		for (int i = 0; i < this.sunflower_4_verticesContainer.number; i++) {
			// Spacing is 240 with a jitter of temp - 50, between -50 and +24.
			int temp = r.nextInt(75);
			this.sunflower_4_verticesContainer.array_top_trans_xy[i * (2)] = (0) + (i * (240)) + this.sunflower_4_verticesContainer.init_top_xy[1]
					+ temp - 50;
			this.sunflower_4_verticesContainer.array_bot_trans_xy[i * (2)] = (0) + (i * (240)) + this.sunflower_4_verticesContainer.init_top_xy[1]
					+ temp - 50;
		}

		// ////////////////////////////////////////////////////////////

		if (beeR00_vertice == null) {
			// Bee quads are created only while still null, so repeated load_vertices calls keep
			// the existing ones; all six are 14 by 14 squares centred on the origin.
			this.beeR00_vertice = new Vertices(glGraphics, 4, 6, true, true, false);
			this.beeR00_vertice.setVertices(this.default_vertices, 0, 32);
			this.beeR00_vertice.setX(-bee_x, bee_x);
			this.beeR00_vertice.setY(-bee_x, bee_x);

			this.beeR00_vertice.setTextureRegion(this.textureRegionContainer.beeR00);
			this.beeR00_vertice.setIndices(this.default_indices, 0, 6);
		}

		// ////////////////////////////////////////////////////////////

		if (beeR01_vertice == null) {
			this.beeR01_vertice = new Vertices(glGraphics, 4, 6, true, true, false);
			this.beeR01_vertice.setVertices(this.default_vertices, 0, 32);
			this.beeR01_vertice.setX(-bee_x, bee_x);
			this.beeR01_vertice.setY(-bee_x, bee_x);

			this.beeR01_vertice.setTextureRegion(this.textureRegionContainer.beeR01);
			this.beeR01_vertice.setIndices(this.default_indices, 0, 6);
		}

		// ////////////////////////////////////////////////////////////
		if (beeR02_vertice == null) {
			this.beeR02_vertice = new Vertices(glGraphics, 4, 6, true, true, false);
			this.beeR02_vertice.setVertices(this.default_vertices, 0, 32);

			this.beeR02_vertice.setX(-bee_x, bee_x);
			this.beeR02_vertice.setY(-bee_x, bee_x);
			this.beeR02_vertice.setTextureRegion(this.textureRegionContainer.beeR02);
			this.beeR02_vertice.setIndices(this.default_indices, 0, 6);

		}
		// ////////////////////////////////////////////////////////////
		if (beeL00_vertice == null) {
			// ////////////////////////////////////////////////////////////
			this.beeL00_vertice = new Vertices(glGraphics, 4, 6, true, true, false);
			this.beeL00_vertice.setVertices(this.default_vertices, 0, 32);
			this.beeL00_vertice.setX(-bee_x, bee_x);
			this.beeL00_vertice.setY(-bee_x, bee_x);
			this.beeL00_vertice.setTextureRegion(this.textureRegionContainer.beeL00);
			this.beeL00_vertice.setIndices(this.default_indices, 0, 6);
		}
		// ////////////////////////////////////////////////////////////
		if (beeL01_vertice == null) {
			this.beeL01_vertice = new Vertices(glGraphics, 4, 6, true, true, false);
			this.beeL01_vertice.setVertices(this.default_vertices, 0, 32);
			this.beeL01_vertice.setX(-bee_x, bee_x);
			this.beeL01_vertice.setY(-bee_x, bee_x);
			this.beeL01_vertice.setTextureRegion(this.textureRegionContainer.beeL01);
			this.beeL01_vertice.setIndices(this.default_indices, 0, 6);
		}
		// ////////////////////////////////////////////////////////////
		if (beeL02_vertice == null) {
			this.beeL02_vertice = new Vertices(glGraphics, 4, 6, true, true, false);
			this.beeL02_vertice.setVertices(this.default_vertices, 0, 32);
			this.beeL02_vertice.setX(-bee_x, bee_x);
			this.beeL02_vertice.setY(-bee_x, bee_x);
			this.beeL02_vertice.setTextureRegion(this.textureRegionContainer.beeL02);
			this.beeL02_vertice.setIndices(this.default_indices, 0, 6);
		}

		// Managers come last because ThunderManager uses bg_thunder and WeatherIconManager reads
		// camera_y; each load_vertices call replaces them with fresh instances.
		butterflyManager = new ButterflyManager();
		rainDropManager = new RainDropManager();
		snowDropManager = new SnowDropManager();
		thunderManager = new ThunderManager();
		weatherIconManager = new WeatherIconManager();
	}

	/**
	 * Releases the native map array that load_vertices sets up with initMapArray.
	 */
	public void dispose_vertices() {
		JniUtils.disposeMapArray();
	}

	/**
	 * Room for 50 x/y pairs; with a 15-flower row, load_vertices fills pairs 0 to 14 with flower
	 * waypoints and 15 to 16 with edge points.
	 */
	public float[] bee_object = new float[100];

	/**
	 * Moves each bee one step of its speed toward its target flower, with up to 30 degrees of
	 * random deviation.
	 */
	public void calBeeCurrent() {
		float x2, y2;
		float x1, y1;
		for (int i = 0; i < beeListLength; i++) {
			x2 = bee_object[beeList[i].bee_object_entry * (2)];// x
			y2 = bee_object[beeList[i].bee_object_entry * (2) + 1];// y
			x1 = beeList[i].bee_current[0];
			y1 = beeList[i].bee_current[1];

			// Within 200 units of the target, a 1 in 15 draw (the random index equal to the
			// current one) switches to the next flower, wrapping 14 to 0, and returns at once, so
			// bees after it in the array are not moved during this call.
			if (Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) < 200) {
				int temp = r.nextInt(15);
				if (temp == beeList[i].bee_object_entry) {
					beeList[i].bee_object_entry++;
					beeList[i].bee_object_entry %= 15;
					return;
				}
			}

			// The animation phase advances 0, 1, 2, 0 on each step.
			beeList[i].motionType++;
			beeList[i].motionType %= 3;
			if (beeList[i].bee_current[0] < bee_object[beeList[i].bee_object_entry * 2]) {
				beeList[i].isRight = true;
			} else {
				beeList[i].isRight = false;
			}

			// Example: a bee at (100, 50) with target (100, 150) gives atan2(100, 0) = 90 degrees;
			// jitter moves it into [60, 120), and with speed 2 the bee rises by about 1.73 to 2
			// units.
			float angle = (float) Math.atan2(y2 - y1, x2 - x1) * TO_DEGREES;
			angle += r.nextFloat() * 60 - 30;
			// Wraps the angle into [0, 360); cos and sin give the same step either way.
			if (angle < 0)
				angle += 360;
			if (angle >= 360)
				angle %= 360;
			beeList[i].bee_current[0] += Math.cos(TO_RADIANS * angle) * beeList[i].speed;
			beeList[i].bee_current[1] += Math.sin(TO_RADIANS * angle) * beeList[i].speed;

		}
	}

	/**
	 * Advances and draws each cloud in one pass, so cloud speed follows how often this is called.
	 */
	public void drawCloud(GL10 gl) {
		for (int i = 0; i < this.listCloud.size(); i++) {
			this.listCloud.get(i).update();
			this.listCloud.get(i).draw(gl);
		}
	}

	/**
	 * Tints every cloud quad; the parameter r hides the Random field r inside this method.
	 */
	public void setCloudColor(float r, float g, float b) {
		for (int i = 0; i < listCloud.size(); i++) {
			listCloud.get(i).cloud_vertices.setColorR(r);
			listCloud.get(i).cloud_vertices.setColorG(g);
			listCloud.get(i).cloud_vertices.setColorB(b);
		}
	}

	/**
	 * The fog quad is drawn with the current matrix; the push/pop pair leaves the matrix stack as
	 * it was.
	 */
	public void drawFog(GL10 gl) {
		gl.glPushMatrix();
		this.fog_effect.bind_no_param_change();
		this.fog_effect.draw(GL10.GL_TRIANGLES, 0, 6);
		gl.glPopMatrix();
	}

	SpriteBatcher mSpriteBatcher;

	/**
	 * Area bounds and background extents, set in the constructor.
	 */
	int x0, x1, y0, y1, bg_x0, bg_x1, bg_y0, bg_y1;

	/**
	 * Flower and bee sizes derived from the area width in the constructor.
	 */
	int fl_x, fl_y, fl1_x, fl1_y, fl2_x, fl2_y, fl3_x, fl3_y, fl4_x, fl4_y, bee_x, bee_y;

	int camera_width, camera_width_remain, camera_x, camera_y;

	int camera_z;

	/**
	 * The single Random used by every inner class and setup step.
	 */
	Random r = new Random();

	/**
	 * Recomputes the camera fields for the current screen size, the same way the constructor does;
	 * e.g. AREA_Y1 = 800 gives camera_z = 400 / tan(33.5°) ≈ 400 / 0.662 ≈ 604. Call it before
	 * reloadIconWhenOrientationChanged so the icon uses the new camera_y.
	 */
	public void calCameraParameters() {
		camera_width = (int) (((float) SunflowerLiveWallpaperService.SCREEN_WIDTH_CURRENT
				/ SunflowerLiveWallpaperService.SCREEN_HEIGHT_CURRENT) * SunflowerLiveWallpaperService.AREA_Y1);
		camera_width_remain = SunflowerLiveWallpaperService.AREA_X1 - camera_width;

		camera_x = camera_width / 2;
		camera_y = SunflowerLiveWallpaperService.AREA_Y1 / 2;
		camera_z = (int) ((1f * SunflowerLiveWallpaperService.AREA_Y1 / 2) / Math.tan(33.5F * TO_RADIANS));
	}
}
