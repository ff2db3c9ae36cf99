/*
 * Plays one keyframe track on a ScreenElement. addKeyFrame builds the frame list and sets the
 * cycle length to the last frame's time, and start stamps the clock. Each update call then finds
 * the segment that the elapsed time falls in and linearly interpolates position, alpha, scale or
 * size between that segment's two frames, or picks a drawable for type 4. It pushes the result
 * onto the target or its DialWidget view. update does nothing until a target is set and a keyframe
 * with a positive time exists, and the running flag gates every later update.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.ixrorix.lockercore.screenlock.component.DialWidget;
import com.ixrorix.lockercore.screenlock.engine.CommandException;

import java.util.ArrayList;

/**
 * 动画片段.
 * <p>
 * 帧动画控制类，该类记录一段动画的关键帧信息，然后依据时间变换关键帧信息.
 * <p>
 * 类型：0 移动，1 透明度，2 缩放，3 尺寸，4 图片.
 *
 */
public final class FrameAnimator {
	/** * 播放开始时间信息.	 */
	private long startTime = 0;
	/**	 * 总共时间.	 */
	private long duration = 0;
	/**	 * 动画的实际执行者.	 */
	private ScreenElement target = null;
	/** * 关键帧集合.	 */
	private ArrayList keyFrames = null;
	/**	 * 类型信息.	 */
	private int type = -1;
	/** * 是否正在播放. */
	private boolean running = false;
	/**	 * 回调接口.	 */
	private AnimationListener listener = null;
	/** * 是否循环. 0 不循环 */
	public int repeatMode = 0;
	/**	 * 循环时间间隔.	 */
	public int interval = 5000;
	/**	 * 超时阈值.	 */
	public int timeout = 20000000;
	/**	 * 关键帧数量.	 */
	public int frameCount = 0;
	/**	 * 是否无限循环.	 */
	public boolean infinite = true;

	public FrameAnimator(int type) {
		this.type = type;
	}

	public final int getType() {
		return type;
	}

	/**
	 * 设置动画播放者.
	 *
	 * @param target 要设置的动画播放者.
	 */
	public final void setTarget(ScreenElement target) {
		this.target = target;
	}

	/**
	 * 动画开始.
	 */
	public final void start() {
		// Resetting startTime rebases the clock, so calling start again replays the track from its
		// first frame.
		running = true;
		startTime = System.currentTimeMillis();
		if (listener != null) {// 开始了.
			AnimationListener l = listener;
		}
	}

	/**
	 * 按当前时间更新动画.
	 *
	 * @return true 更新成功.   false 更新失败
	 */
	public final boolean update() throws CommandException {
		// Returns true only when a value was computed and applied. It returns false with no
		// target, when stopped, with zero duration, or once a repeating round has ended.
		boolean flag;
		// 播放者空或者不在播放返回false
		if (target == null || !running) {
			flag = false;
		} else {
			long currTime = System.currentTimeMillis() - startTime;
			KeyFrame keyInfo = new KeyFrame();
			// 总时间为0，返回
			if (duration <= 0) {
				keyInfo = null;
			} else {
				boolean isFinished = false;
				// 循环模式下判断是否播放完一轮
				if (repeatMode != 0) {
					// A round lasts the whole duration when that is 5000 ms or less. A longer
					// track is cut at its last frame time, capped to 5000, so a 12000 ms track
					// ends its round after 5000 ms. A one-frame track longer than 5000 ms gets 0.
					long timeout = 0;
					int frameCount = keyFrames.size();

					if (duration > 5000) {
						if (frameCount > 1) {
							timeout = ((KeyFrame) keyFrames.get(frameCount - 1)).time;
							timeout = timeout > 5000 ? 5000 : timeout;
						}
					} else {
						timeout = duration;
					}
					// A round ends only when a listener is set. Nothing here resets startTime, so
					// the listener is called again on each later update until start is called.
					if (currTime >= timeout && listener != null) {
						listener.onAnimationUpdate(this);
						isFinished = true;
					} else {
						isFinished = false;
					}

				} else {
					isFinished = false;
				}
				// true 超时结束，返回false
				if (isFinished) {
					keyInfo = null;
				} else {
					// Elapsed time wraps into one cycle: with duration 1000 and 2350 ms elapsed,
					// the frame time is 350.
					long frameCurrTime = (currTime % duration);
					int frameCount = keyFrames.size();
					int curFrameIndex = -1;
					// 图片动画单独处理
					if (type == 4) {
						curFrameIndex = 0;
						for (int i = 0; i < frameCount; i++) {
							KeyFrame keyFrame = (KeyFrame) keyFrames.get(i);
							if (keyFrame.time >= frameCurrTime) {
								curFrameIndex = i;
								break;
							}
						}
					} else {
						// 找寻当前时间中的关键帧.
						for (int n = 0; n < frameCount; n++) {
							KeyFrame curFrame = (KeyFrame)
													keyFrames.get(n);

							// Looks for n where frame n is at or before the frame time and frame
							// n+1 is after it, which needs frames in ascending time order. A frame
							// time before the first frame gives -1.
							if (frameCurrTime >= curFrame.time) {
								if (n + 1 >= frameCount) {
									curFrameIndex = n;
									break;
								}
								KeyFrame nextFrame = (KeyFrame)
										keyFrames.get(n + 1);
								if (frameCurrTime < nextFrame.time) {
									curFrameIndex = n;
									break;
								}
							} else {// 在第一个关键帧之前
								curFrameIndex = -1;
								break;
							}
						}
					}

					// infinite is cleared only by addKeyFrame. this.frameCount - 2 is where the
					// last segment starts, so a four-frame track stops on the call that reaches
					// index 2, and that call still applies its value.
					if (!infinite) {
						// 播放到最后一段时停止
						if (curFrameIndex >= this.frameCount - 2) {
							running = false;
						}
					}
					// 赋值
					if (type == 4) {
						keyInfo.drawable = ((KeyFrame) keyFrames
												.get(curFrameIndex)).drawable;
					} else {

						KeyFrame curFrame;
						if (curFrameIndex < 0) {
							// 以元素当前状态作为起始帧
							ScreenElement curElement = target;
							// Before the first frame, the element's current position, dial size (0
							// for other types) and alpha are copied into its reusable
							// overlayListener frame, which becomes the segment start.
							if (curElement.overlayListener == null) {
								curElement.overlayListener = new KeyFrame();
							}
							curElement.overlayListener.position.kind =
									curElement.posX;
							curElement.overlayListener.position.code =
									curElement.posY;
							curElement.overlayListener.size.index =
									curElement.type == 1 ?
										((DialWidget) curElement.view).getDialWidth()
										:
										0;
							curElement.overlayListener.size.count =
									curElement.type == 1 ?
											((DialWidget) curElement
											.view).getDialHeight()
											:
													0;
							curElement.overlayListener.alpha = curElement.alpha;
							curFrame = curElement.overlayListener;
						} else {
							curFrame =
								(KeyFrame) keyFrames.get(curFrameIndex);
						}

						// With index -1 this is frame 0, so the element eases from its present
						// state into the first keyframe.
						KeyFrame nextFrame =
								(KeyFrame) keyFrames.get(curFrameIndex + 1);

						int currentValueX = 0;
						int currentValueY = 0;

						switch (type) {
							case 0: // 移动
								// 记录开始时位置
								int initx, inity, nextx, nexty;

								// Keyframe positions are offsets from posX and posY, while the
								// snapshot already holds absolute coordinates.
								if (curFrameIndex >= 0) {

									initx =
											((KeyFrame) keyFrames
											.get(curFrameIndex)).
											position.kind
											+
											target.posX;
									inity =
											((KeyFrame) keyFrames
											.get(curFrameIndex)).
											position.code +
											target.posY;
								} else {
									initx =
											curFrame.position.kind;
									inity =
											curFrame.position.code;
								}

								// 下一帧位置
								nextx =
										nextFrame.position.kind
										+
										target.posX;
								nexty =
										nextFrame.position.code
										+
										target.posY;
								// 播放时位置
								if (nextFrame.time != curFrame.time) {
									// Integer interpolation, multiplying before dividing: from 100
									// to 200 between times 0 and 400, a frame time of 100 gives
									// 100 + 100 * 100 / 400 = 125.
									currentValueX =
											initx +
											(nextx - initx) *
											(int) (frameCurrTime -
											curFrame.time) /
											(int) (nextFrame.time -
													curFrame.time);
									currentValueY =
											inity +
											(nexty - inity) *
											(int) (frameCurrTime -
											curFrame.time) /
											(int) (nextFrame.time -
													curFrame.time);

									keyInfo.position.kind = currentValueX;
									keyInfo.position.code = currentValueY;

								}
								break;

							case 1: // 透明度
								// Equal frame times would divide by zero, so this is skipped, and
								// keyInfo's starting alpha is still applied below.
								if (nextFrame.time != curFrame.time) {
									// 开始时透明度
									int init =
											curFrame.alpha;
									// 下一帧透明度
									int next =
										 	nextFrame.alpha;
									// 播放时透明度
									keyInfo.alpha =
											init +
											(next - init) *
											(int) (frameCurrTime -
											curFrame.time) /
											(int) (nextFrame.time -
											curFrame.time);

								}
								break;
							case 2: // 放大缩小动画
								if (nextFrame.time != curFrame.time) {
									// getScale reparses scaleText on every call when it is set.
									int init =
											curFrame.getScale();
									keyInfo.scale =
											(nextFrame.getScale() -
											curFrame.getScale()) *
											(int) (frameCurrTime -
												curFrame.time) /
											(int) (nextFrame.time -
													curFrame.time) + init;

								}
								break;
							case 3://大小
								if (nextFrame.time != curFrame.time) {
									keyInfo.size.index = curFrame.size.index +
											(nextFrame.size.index -
											curFrame.size.index) *
											(int) (frameCurrTime -
											curFrame.time) /
											(int) (nextFrame.time -
											curFrame.time);
									int curCount =
								 			curFrame.size.count;
									int nextCount =
											nextFrame.size.count;
									keyInfo.size.count =
											curCount +
											(nextCount - curCount) *
											(int) (frameCurrTime -
											curFrame.time) /
											(int) (nextFrame.time -
													curFrame.time);

								}
								break;
							default:
								break;
						}
					}
				}
			}
			// 如果关键帧为空，返回false
			if (keyInfo == null) {
				flag = false;
			} else {
				// 每个关键帧的参数设置
				switch (type) {
					case 0: {
						int posX = keyInfo.position.kind;
						int posY = keyInfo.position.code;

						target.setPosition(posX, posY);
						break;
					}
					case 1:
						target.applyAlpha(keyInfo.alpha);
						break;
					case 2: {
						ScreenElement element = target;
						float scale = keyInfo.scale;
						// Scale and drawable changes reach only DialWidget views, element type 1.
						if (element.view != null && element.type == 1) {
							((DialWidget) element.view).setScale(scale);
							element.view.requestLayout();
						}
						break;
					}
					case 3: {
						ScreenElement element = target;
						int width = keyInfo.size.index;
						int height = keyInfo.size.count;
						if (element.view != null) {
							if (element.type == 1) {
								// A dial already targeting this size is left alone.
								if (((DialWidget) element.view).targetWidth == width
										&& ((DialWidget) element.view).targetHeight == height) {
									break;
								}
								// A dial with a host resizes itself; otherwise it is recentred
								// below.
								if (element.host != null) {
									((DialWidget) element.view).resize(width, height);
									break;
								}
								// 以中心为基准调整位置
								int offsetX = width - ((DialWidget) element.view).getDialWidth() >> 1;
								int offsetY = height - ((DialWidget) element.view).getDialHeight() >> 1;
								FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) element.view.getLayoutParams();
								params.leftMargin = element.posX - offsetX;
								params.topMargin = element.posY - offsetY;
								((DialWidget) element.view).setDialHeight(height);
								((DialWidget) element.view).setDialWidth(width);
								element.view.setLayoutParams(params);
								break;
							}
							FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) element.view.getLayoutParams();
							// Non-positive values such as MATCH_PARENT or WRAP_CONTENT are
							// replaced by the measured size before the offset is computed.
							if (params.width <= 0) {
								params.width = element.view.getMeasuredWidth();
							}
							if (params.height <= 0) {
								params.height = element.view.getMeasuredHeight();
							}
							int offsetX = width - params.width >> 1;
							int offsetY = height - params.height >> 1;
							if (offsetX == 0 && offsetY == 0) {
								break;
							}
							params.leftMargin -= offsetX;
							params.topMargin -= offsetY;
							params.height = height;
							params.width = width;
							element.view.setLayoutParams(params);
						}
						break;
					}
					case 4: {
						ScreenElement element = target;
						Drawable drawable = keyInfo.drawable;
						if (element.view != null && element.type == 1) {
							((DialWidget) element.view).setDrawable(drawable);
						}
						break;
					}
					default:
						break;
				}
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 添加关键帧.
	 *
	 * @param keyInfo
	 */
	public final void addKeyFrame(KeyFrame keyInfo) {
		if (keyFrames == null) {
			keyFrames = new ArrayList();
		}
		keyFrames.add(keyInfo);
		// duration becomes the time of the frame added last, so frames are expected in ascending
		// time order.
		duration = keyInfo.time;
		frameCount++;
		// Only tracks reaching timeout, 20000000 ms by default, with two or more frames become
		// finite.
		if (duration >= timeout && frameCount > 1) {
			infinite = false;
		}
	}

	/**
	 * 获取移动方向.
	 * @return 1 仅水平移动，2 仅垂直移动，0 其他
	 */
	public final int getGravity() {
		// Bit 1 survives while no frame moves in x, and bit 16 while none moves in y. x-only gives
		// 1, y-only gives 2, and both, neither or a non-move type give 0.
		int flag = 17;
		if (type == 0) {
			for (Object item : keyFrames) {
				KeyFrame keyinfo = (KeyFrame) item;
				if (keyinfo.position.kind != 0) {
					flag = flag & 16;
				}
				if (keyinfo.position.code != 0) {
					flag = flag & 1;
				}

			}
		}
		return (flag == 16 ? 1 : (flag == 1 ? 2 : 0));
	}

	public final void setListener(AnimationListener l) {
		listener = l;
	}
	public final boolean isRunning() {
		return running;
	}
}
