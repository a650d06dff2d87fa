/*
 * Cuts a rectangle into 8-pixel cells and makes one ExplodeParticle per cell. Its colour is a
 * single pixel sampled from the matching slice of the bitmap, and its start point is the cell's
 * corner in the bound.
 */
package lib.guess.pics.explosion.factory;

import android.graphics.Bitmap;
import android.graphics.Rect;

import lib.guess.pics.explosion.particle.ExplodeParticle;
import lib.guess.pics.explosion.particle.Particle;

public class ExplodeParticleFactory extends ParticleFactory{
	
	/**碎片的宽高*/
	public static final int PART_WH = 8;

	@Override
	public Particle[][] generateParticles(Bitmap bitmap, Rect bound) {
		int w = bound.width();
		int h = bound.height();
		
		int partW_Count = w / PART_WH;
		// The counts truncate, so a bound 50 pixels high gives 6 rows. A dimension below 8 gives
		// 0, and the next division then throws ArithmeticException.
		int partH_Count = h / PART_WH;
		
		//图片按矩形部分切分
		int bitmap_part_w = bitmap.getWidth() / partW_Count;
		int bitmap_part_h = bitmap.getHeight() / partH_Count;
		
		Particle[][] particles = new Particle[partH_Count][partW_Count];

		int x;
		int y;
		float _x;
		float _y;
		for (int h_i = 0; h_i < partH_Count; h_i++) {
			for (int w_i = 0; w_i < partW_Count; w_i++) {

				x = w_i * bitmap_part_w;// 锁定切分的位置
				y = h_i * bitmap_part_h;
				int color = bitmap.getPixel(x, y);

				// View中开始显示碎片的位置
				_x = bound.left + w_i * PART_WH;
				_y = bound.top + h_i * PART_WH;

				// 生成碎片
				particles[h_i][w_i] = new ExplodeParticle(color, _x, _y, bound);
			}
		}

		return particles;
	}

}
