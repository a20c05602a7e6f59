/*
 * Keeps the live game objects on the field. acquire and acquireFromConfig take an item from the
 * pool matching its level, set it up and add it to activeItems. update moves each live item,
 * checks it against the screen bounds, reports items that just died to the listener and then
 * recycles them; draw renders the rest with depth and alpha testing. activeItems is the lock for
 * pool access and for every list change, and update and draw each work on their own copy made by
 * collectActive.
 */
package com.tordarel.topgame.effects;

import com.droidhen.game.collection.ObjectList;
import com.droidhen.game.render.RenderContext;
import com.droidhen.game.scene.Layer;
import com.droidhen.game.transform.MatrixStack;
import com.droidhen.game.view.anim.FrameSprite;
import com.tordarel.topgame.GameActivity;
import lib.util.pool.support.base.ObjectPool;
import com.tordarel.topgame.GameWorld;
import com.tordarel.topgame.ResourceBank;
import com.tordarel.topgame.Screen;
import com.tordarel.topgame.physics.TouchState;
import com.tordarel.topgame.model.ItemTable;
import com.tordarel.topgame.sprite.GameObject;

import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class FruitLayer extends Layer
{

	private ObjectList activeItems = null;
	public ObjectPool fruitPool = new FruitPool(this, 32);
	public ObjectPool shapePool = new ShapePool(this, 16);
	public ObjectPool spritePool = new SpritePool(this, 16);

	private GameObject[] itemSlots = null;
	private GameObject[] drawSlots = null;

	/**
	 * boundX and boundY lie margin (80) beyond the screen's half size; halfWidth and halfHeight
	 * are the exact edges.
	 */
	private float boundX = 0;
	private float boundY = 0;

	private float halfWidth = 0;
	private float halfHeight = 0;

	/**
	 * Number of items still alive after the last update, whether or not they are on screen.
	 */
	private int visibleCount = 0;

	private float margin = 80;
	private Random random = new Random();

	/**
	 * Stays null until setListener runs, and update calls it whenever an item dies, so setListener
	 * must be called first.
	 */
	private TargetHandler listener = null;

	FrameSprite banner = new FrameSprite(GameContext.textures,
			ResourceBank.bannerFrame);

	public ObjectPool groupPool;

	private MatrixStack helper;

	public FruitLayer(GameWorld game)
	{
		super(game);
		banner.setAnchor(-0.5f, -0.55f);
		banner.scale = 0.17f;
		// banner is a field initializer and so already exists here, which GroupPool's create()
		// needs when it builds sprites around it.
		groupPool = new GroupPool(this, 8);

		activeItems = new ObjectList(32);
		itemSlots = new GameObject[32];
		drawSlots = new GameObject[32];

		// Example: an 800 by 480 screen gives halfWidth 400, halfHeight 240, boundX 480 and boundY
		// 320.
		boundX = Screen.width / 2 + margin;
		boundY = Screen.height / 2 + margin;

		halfWidth = Screen.width / 2;
		halfHeight = Screen.height / 2;

		helper = new MatrixStack();

	}

	/**
	 * Decides whether an item is on screen and whether it is dead. An item is only killed past an
	 * edge while moving outward, so one that drifts out but heads back survives; the top edge
	 * never kills.
	 */
	private void constrainItem(GameObject item)
	{

		if (!item.alive)
		{
			// already dead
			return;
		}

		if (!item.flashing)
		{
			// apply simple constrains

			if (!item.body.isReady())
			{
				// When body.isReady() is false, the exact screen edges are checked first. Any hit
				// returns early, even if the item stays alive.
				if (item.body.maxY < -halfHeight)
				{
					// Example: a body entirely below the screen and falling (speed y below 0)
					// dies. If it is rising it is kept, but the check still returns, so the margin
					// tests below are skipped.
					if (item.getSpeedY() < 0)
					{
						item.onScreen = false;
						item.alive = false;
					}
					return;
				}

				if (item.body.minX > halfWidth)
				{
					if (item.getSpeedX() > 0)
					{
						item.onScreen = false;
						item.alive = false;
					}
					return;
				}

				if (item.body.maxX < -halfWidth)
				{
					if (item.getSpeedX() < 0)
					{
						item.onScreen = false;
						item.alive = false;
					}
					return;
				}
			}

			// Example with boundX 480: x of 500 with speed x of 3 marks the item off screen and
			// dead; with speed x of -3 it is only off screen.
			float x = item.getX();
			if (x > boundX)
			{
				item.onScreen = false;
				if (item.getSpeedX() > 0)
				{
					item.alive = false;
				}
				return;
			}
			if (x < -boundX)
			{
				item.onScreen = false;
				if (item.getSpeedX() < 0)
				{
					item.alive = false;
				}
				return;
			}
			float y = item.getY();
			if (y < -boundY)
			{
				item.onScreen = false;
				if (item.getSpeedY() < 0)
				{
					item.alive = false;
				}
				return;
			}
			// Above the top margin the item is hidden but kept alive, whatever its speed.
			if (y > boundY)
			{
				item.onScreen = false;
				return;
			}
			item.onScreen = true;

		}
		else
		{
			// apply predictional constraints to both parts

			boolean visible1, visible2;
			// A flashing item is treated as two halves, at position plus and minus the tween
			// offset. Their horizontal speeds are speedX plus or minus tweenZ, and their vertical
			// speeds speedY plus or minus tweenScale. Each half is judged like a plain item, the
			// results go to backVisible and frontVisible, and the item dies only when both halves
			// are gone; onScreen is not updated in this branch.
			boolean gone1 = false, gone2 = false;

			float x = item.getX();
			float y = item.getY();

			float dx = item.getTweenX();
			float dy = item.getTweenY();

			float px = x + dx;
			float py = y + dy;

			// Example with boundX 480: x of 450 and tween x of 40 put this half at 490, past the
			// edge, and it counts as gone if speedX plus tweenZ is positive. The other half, at
			// 410, stays visible.
			if (px > boundX)
			{
				visible1 = false;
				if (item.getSpeedX() + item.getTweenZ() > 0)
				{
					gone1 = true;
				}
			}
			else if (!(px < -boundX))
			{
				visible1 = true;
			}
			else
			{
				visible1 = false;
				if (item.getSpeedX() + item.getTweenZ() < 0)
				{
					gone1 = true;
				}
			}

			// Vertical bounds are only checked while the half is still horizontally visible.
			if (visible1)
			{
				if (py > boundY)
				{
					visible1 = false;
				}
				else if (py < -boundY)
				{
					visible1 = false;
					if (item.getSpeedY() + item.getTweenScale() < 0)
					{
						gone1 = true;
					}
				}
			}

			item.backVisible = visible1;

			px = x - dx;
			py = y - dy;

			if (px > boundX)
			{
				visible2 = false;
				if (item.getSpeedX() - item.getTweenZ() > 0)
				{
					gone2 = true;
				}
			}
			else if (!(px < -boundX))
			{
				visible2 = true;
			}
			else
			{
				visible2 = false;
				if (item.getSpeedX() - item.getTweenZ() < 0)
				{
					gone2 = true;
				}
			}

			if (visible2)
			{
				if (py > boundY)
				{
					visible2 = false;
				}
				else if (py < -boundY)
				{
					visible2 = false;
					if (item.getSpeedY() - item.getTweenScale() < 0)
					{
						gone2 = true;
					}
				}
			}

			item.frontVisible = visible2;

			if (gone1 && gone2)
			{
				item.alive = false;
			}

		}

	}

	private void launchItem(GameObject item)
	{
		// Each component is drawn from 0.1 up to 1.0, away from zero. Dividing by their length d
		// below gives a unit spin axis: 0.5, 0.5, 0.5 gives d of about 0.866 and components of
		// about 0.577.
		double x = 0.1 + random.nextDouble() * 0.9;
		double y = 0.1 + random.nextDouble() * 0.9;
		double z = 0.1 + random.nextDouble() * 0.9;
		int choices = random.nextInt();
		// Negating makes the value non-negative except for Integer.MIN_VALUE, which stays
		// negative. Its remainder by 3 is -2, which matches no case, so no component is flipped.
		if (choices < 0)
		{
			choices = -choices;
		}
		double d = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2));
		item.setVelocityX(7f);
		item.setAngle( random.nextFloat() * 90);

		item.spinAxis.set(x / d, y / d,
				z / d);

		// One of the three axis components, picked at random, is negated.
		switch (choices % 3)
		{
		case 0:
			item.spinAxis.x = -item.spinAxis.x;
			break;
		case 1:
			item.spinAxis.y = -item.spinAxis.y;
			break;
		case 2:
			item.spinAxis.z = -item.spinAxis.z;
			break;
		}
		item.moving = true;
	}

	/**
	 * Copies activeItems into buffer under the lock and returns the count; callers read only that
	 * many entries.
	 */
	public int collectActive(GameObject[] buffer)
	{
		synchronized (activeItems)
		{
			int count = activeItems.size();
			activeItems
					.copyTo(buffer);
			return count;
		}
	}

	/**
	 * Pool by level: 4 and 7 use the shape pool, 5 the sprite pool, 9 the group pool, and any
	 * other level the fruit pool. Only obtaining happens under the lock. Setup runs outside it and
	 * the item joins activeItems last, so update and draw never see it half set up.
	 */
	public GameObject acquire(int level)
	{

		GameObject item = null;

		synchronized (activeItems)
		{
			switch (level)
			{
			case 4:
			case 7:
				item = (GameObject) shapePool
						.obtain();
				break;
			case 5:
				item = (GameObject) spritePool
						.obtain();
				break;
			case 9:
				item = (GameObject) groupPool
						.obtain();
				break;
			default:
				item = (GameObject) fruitPool
						.obtain();
			}

		}
		item.layer = level;
		item.setDisplay(ItemTable.instance2.getItem(level));

		launchItem(item);

		synchronized (activeItems)
		{
			activeItems.add(item);
		}

		return item;

	}

	/**
	 * Like acquire, but a dragging touch always takes a group item whatever its pointerId;
	 * otherwise pointerId picks the pool, with no group case. The item starts from the touch's
	 * last and offset positions and moves faster (12 against 7). It spins about the axis in
	 * samples[0..2] as given, without normalising it.
	 */
	public GameObject acquireFromConfig(TouchState state)
	{

		GameObject item = null;

		synchronized (activeItems)
		{
			if (state.dragging)
			{
				item = (GameObject) groupPool
						.obtain();
			}
			else
			{
				switch (state.pointerId)
				{
				case 4:
				case 7:
					item = (GameObject) shapePool
							.obtain();
					break;
				case 5:
					item = (GameObject) spritePool
							.obtain();
					break;
				default:
					item = (GameObject) fruitPool
							.obtain();
				}
			}
		}

		item.layer = state.pointerId;

		item.setLastX(state.lastX);
		item.setLastY(state.lastY);

		item.setPosition(state.offsetX, state.offsetY, state.speed);

		item.setDisplay(ItemTable.instance2
				.getItem(state.pointerId));

		// Only dragging items start a sound; its handle in item.state is what stopSounds later
		// stops.
		if (state.dragging)
		{
			item.state = GameActivity.startSound();
		}

		item.setVelocityX(12);
		item.setAngle(random.nextFloat() * 90);

		item.spinAxis.set(state.samples[0],
				state.samples[1], state.samples[2]);

		synchronized (activeItems)
		{
			activeItems.add(item);
		}

		return item;
	}

	/**
	 * Each dead item leaves the list and has recycle() called once as it goes.
	 */
	public void removeFinished()
	{
		// prune dead items
		synchronized (activeItems)
		{
			Iterator<GameObject> iter = activeItems.iterator();
			GameObject item;
			while (iter.hasNext())
			{
				item = iter.next();
				if (!item.alive)
				{

					iter.remove();
					item.recycle();
				}
			}
		}
	}

	/**
	 * The depth test (nearer wins) and the alpha test (alpha above 0.1) are on only while items
	 * draw and are switched off afterwards, so later layers draw without them.
	 */
	public void draw(RenderContext canvas)
	{
		int count = collectActive(drawSlots);
        GL10 gl = canvas.gl;
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LESS);
        gl.glEnable(GL10.GL_ALPHA_TEST);
        gl.glAlphaFunc(GL10.GL_GREATER, 0.1f);
		for (int i = 0; i < count; i++)
		{
			GameObject item = drawSlots[i];
			// Items already dead in the copy are skipped.
			if (!item.alive)
			{
				continue;
			}
            canvas.gl.glTranslatef(0, 0, 100);
			item.draw(canvas, helper);
		}
        gl.glDisable(GL10.GL_ALPHA_TEST);
        gl.glDisable(GL10.GL_DEPTH_TEST);
	}

	/**
	 * A null handler becomes TrailRecorder.EMPTY, whose handleTarget does nothing, so update can
	 * call the listener without checking for null.
	 */
	public void setListener(TargetHandler handler)
	{
		if (handler == null)
		{
			listener = TrailRecorder.EMPTY;
		}
		else
		{
			listener = handler;
		}
	}

	public void update(GameWorld game)
	{

		int count = collectActive(itemSlots);
		int visible = 0;
		for (int i = 0; i < count; i++)
		{
			GameObject item = itemSlots[i];

			// Items dead before this pass are skipped, so each death is reported only once.
			if (!item.alive)
			{
				continue;
			}

			// update item
			item.update(game.getFrameTime());
			// constrain item
            this.constrainItem(item);
			// report items that have just left the field
			if (!item.alive)
			{
				listener.handleTarget(item);
			}
			else
			{
				visible++;
			}

		}

		// free slots occupied by dead objects
		removeFinished();
		// Counts items still alive after constraining, including ones that are off screen but not
		// yet dead.
		visibleCount = visible;
	}

	public int getVisibleCount()
	{
		return visibleCount;
	}

	/**
	 * Kills and recycles every item without reporting any of them to the listener.
	 */
	public void releaseAll()
	{

		synchronized (activeItems)
		{
			Iterator<GameObject> iter = activeItems.iterator();
			GameObject item;
			while (iter.hasNext())
			{
				item = iter.next();
				item.alive = false;
				iter.remove();
				item.recycle();
			}
		}
	}

	/**
	 * Stops every item's sound handle and zeroes it, leaving the items themselves in the list.
	 */
	public void stopSounds()
	{

		synchronized (activeItems)
		{
			Iterator<GameObject> iter = activeItems.iterator();
			GameObject item;
			while (iter.hasNext())
			{
				item = iter.next();
				GameActivity.stopSound(item.state);
				item.state = 0;
			}
		}
	}

}
