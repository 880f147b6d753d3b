/*
 * Limits how many downloadRemotePictask run at once. add starts a task while fewer than poolsize
 * run and otherwise queues it with isRun 0. remove, called when a task finishes, drops it by
 * taskkey and starts the first queued task. For example, with poolsize 5 and seven tasks added,
 * five run and two wait; removing one running task lowers runtask to 4 and starts the first
 * waiting one.
 */
package com.solrano.lexunphoto.task;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TaskPool {

	public int poolsize = 5;
	public int runtask = 0;
	public List<downloadRemotePictask> listtask = new ArrayList<downloadRemotePictask>();

	public TaskPool(int apoolsize) {
		this.poolsize = apoolsize;
		this.runtask = 0;
	}

	public void add(downloadRemotePictask task) {
		if (this.runtask < poolsize) {
			task.isRun = 1;
			this.listtask.add(task);
			task.execute("");
			this.runtask++;
			Log.d("lx", "启动线程:" + task.taskkey);
		} else {
			task.isRun = 0;
			this.listtask.add(task);
		}
	}

	public void remove(int key) {
		for (int i = 0; i < this.listtask.size(); i++) {
			if (this.listtask.get(i).taskkey == key) {
				Log.d("lx", "完成线程:" + key);
				this.listtask.remove(i);
				this.runtask--;
				break;
			}
		}
		// 判断是否有没有开启的线程
		if (this.runtask < poolsize && this.listtask.size() > 0) {
			Log.d("lx", "启动线程2:" + this.listtask.get(0).taskkey + " runtask: " + this.runtask);
			for (int i = 0; i < this.listtask.size(); i++) {
				if(this.listtask.get(i).isRun == 0){
					this.listtask.get(i).isRun = 1;
					this.listtask.get(i).execute("");
					this.runtask++;
					break;
				}
			}
		}
		if (this.listtask.size() == 0) {
			Log.d("lx", "所有线程结束:");
		}

	}

}
