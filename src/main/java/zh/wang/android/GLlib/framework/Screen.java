/*
 * Base class for a screen bound to one Game; subclasses supply resume, pause, dispose and the
 * per-frame update and present.
 */
package zh.wang.android.GLlib.framework;

// 场面基类，用于显示画面 & 响应用户动作
public abstract class Screen {
	protected final Game game;

	public Screen(Game game)
	{
		this.game = game;
	}

	public abstract void resume();

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void dispose();
}
