package lib.guess.pics.explosion.factory;

import android.graphics.Bitmap;
import android.graphics.Rect;

import lib.guess.pics.explosion.particle.Particle;

/**
 * 生产粒子的工厂
 */
public abstract class ParticleFactory {
	/**
	 * 生产粒子的方法
	 * @param bitmap 原始图片
	 * @param bound  被分割碎片填满的矩形区域
	 * @return particle[][] 二维数组的碎片
	 */
	public abstract Particle[][] generateParticles(Bitmap bitmap, Rect bound);
}
