/*
 * Tracks a video player's playback stage as a chain of flow objects and answers questions about
 * it. Each stage change builds a new flow and passes it through setNextFlow, which drops a request
 * of the current flow's type unless both are StopFlows with different stop reasons. goNextFlow
 * then rotates the FlowTuple so the old current flow becomes the previous one. Per-stage flags,
 * such as whether the pre-roll ad played or the play address arrived, live on the flow objects and
 * are lost when a new flow replaces them. Volume, scale, looping, skip and pre-ad-finished state
 * live on the manager and persist across transitions.
 */
package com.mivaro.oneplayer.control.control.own.flow;

import com.mivaro.oneplayer.control.control.own.flow.bean.BaseFlow;
import com.mivaro.oneplayer.control.control.own.flow.bean.CompleteFlow;
import com.mivaro.oneplayer.control.control.own.flow.bean.DestroyFlow;
import com.mivaro.oneplayer.control.control.own.flow.bean.InitializeFlow;
import com.mivaro.oneplayer.control.control.own.flow.bean.ParallelPreStartFlow;
import com.mivaro.oneplayer.control.control.own.flow.bean.PauseFlow;
import com.mivaro.oneplayer.control.control.own.flow.bean.PlayEndAdFlow;
import com.mivaro.oneplayer.control.control.own.flow.bean.PlayMainVideoFlow;
import com.mivaro.oneplayer.control.control.own.flow.bean.PlayMidAdFlow;
import com.mivaro.oneplayer.control.control.own.flow.bean.PlayPreAdFlow;
import com.mivaro.oneplayer.control.control.own.flow.bean.PreStartFlow;
import com.mivaro.oneplayer.control.control.own.flow.bean.SeekFlow;
import com.mivaro.oneplayer.control.control.own.flow.bean.StopFlow;
import com.mivaro.oneplayer.control.control.own.flow.bean.SwitchFtFlow;
import com.mivaro.oneplayer.utils.log.LogUtils;

public class FlowManage {
    /**
     * Holds the previous, current and pending flow; every query and transition in this class reads
     * or rotates it.
     */
    public FlowTuple mFlowTuple;

    public float mVideoVolume = 1f;//主视频音量
    public float mAdVolume = 1f;//广告视频音量
    /**
     * Has no initializer, so it stays 0 until setScaleRate is called.
     */
    public float mScaleRate;//主视频缩放比例

    /**
     * These three skip flags and mIsPreAdFinish are all cleared by setAndGoPreStart before a new
     * preparation flow starts.
     */
    public boolean mShouldSkipStart;
    public boolean mSkipedStart, mSkipedEnd;// 直接开始跳出
    public boolean mIsParallePlay = false;//是否要启用并行加速
    public boolean mIsLooping;//是否循环播放
    /**
     * Kept on the manager rather than on a flow, so it survives transitions; setAndGoStop copies
     * it into the new StopFlow.
     */
    public boolean mIsPreAdFinish;//前贴广告是否播放完成

    public FlowManage() {
        mFlowTuple = new FlowTuple();
        // Starts in InitializeFlow with no previous or pending flow, so every isPre* query returns
        // false until the first transition.
        mFlowTuple.setCurrentFlow(new InitializeFlow());
    }

    /**
     * Only stages the flow; nothing changes until goNextFlow. A request of the current flow's
     * class is dropped, except that StopFlow to StopFlow is kept when the reasons differ; a null
     * current flow always accepts.
     */
    private void setNextFlow(BaseFlow nextFlow) {
        LogUtils.error("control setNextFlow() " + nextFlow);
        if (mFlowTuple == null) {
            return;
        }
        //只有不一样才会通知
        if (!isSameType(mFlowTuple.getCurrentFlow(), nextFlow) || isDifferentStopReason(nextFlow)) {
            //更改下一个流程
            mFlowTuple.setNextFlow(nextFlow);
        }
    }

    /**
     * 跳转到下一个流程
     */
    public void goNextFlow() {
        // With nothing pending this is a no-op, which is what happens when setNextFlow rejected a
        // same-type request.
        if (mFlowTuple == null || mFlowTuple.getNextFlow() == null) {
            return;
        }

        // Rotation example: pre=null, cur=Initialize, next=PreStart becomes pre=Initialize,
        // cur=PreStart, next=null; only one step of history is kept.
        BaseFlow nextFlow = mFlowTuple.getNextFlow();
        BaseFlow curFlow = mFlowTuple.getCurrentFlow();

        //对换
        mFlowTuple.setCurrentFlow(nextFlow);
        mFlowTuple.setPreFlow(curFlow);
        mFlowTuple.setNextFlow(null);

        LogUtils.error("control goNextFlow() \n");
        LogUtils.error(mFlowTuple.toString() + "\n");
    }

    /**
     * Compares exact runtime classes, so a subclass and its parent count as different types.
     */
    private boolean isSameType(Object a, Object b) {
        if (a == null || b == null) {
            return false;
        }
        return a.getClass() == b.getClass();
    }

    /**
     * 设置下一个流程并跳转
     *
     * @param flow
     */
    private void setAndGoNextFlow(BaseFlow flow) {
        // If setNextFlow drops the request, goNextFlow still runs and promotes any flow staged
        // earlier, for example by setNextPlayPreAd; otherwise nothing changes.
        setNextFlow(flow);
        goNextFlow();
    }

    private BaseFlow getCurrentFlow() {
        return mFlowTuple == null ? null : mFlowTuple.getCurrentFlow();
    }

    private BaseFlow getNextFlow() {
        return mFlowTuple == null ? null : mFlowTuple.getNextFlow();
    }

    private BaseFlow getPreFlow() {
        return mFlowTuple == null ? null : mFlowTuple.getPreFlow();
    }

    //=================================下个流程(next flow)==================================

    /**
     * 设置下一个流程为播放前贴广告（不跳转）
     */
    public void setNextPlayPreAd() {
        // Staged without switching; any later accepted setNextFlow overwrites it before it is ever
        // used.
        setNextFlow(new PlayPreAdFlow());
    }

    //========================================视频流==========================================

    /**
     * 设置暂停态，并跳转
     */
    public void setAndGoPause() {
        setAndGoNextFlow(new PauseFlow());
    }

    /**
     * 设置停止，并跳转
     *
     * @param stopReason
     */
    public void setAndGoStop(int stopReason) {
        // Both flags are read before switching because isPreAdOk looks at the current flow, which
        // the switch replaces.
        StopFlow stopFlow = new StopFlow(stopReason);
        stopFlow.setAdFinish(isPreAdFinish());
        stopFlow.setAdIsOk(isPreAdOk());
        setAndGoNextFlow(stopFlow);
    }

    /**
     * 销毁
     */
    public void setAndGoDestroy() {
        setAndGoNextFlow(new DestroyFlow());
    }

    /**
     * 设置完成态并跳转
     */
    public void setAndGoComplete() {
        setAndGoNextFlow(new CompleteFlow());
    }

    /**
     * 跳转到主视频
     */
    public void setAndGoPlayMainVideo() {
        setAndGoNextFlow(new PlayMainVideoFlow());
    }

    /**
     * 设置关键点的播放流程
     */
    public void setAndGoPlayMidFlow() {
        setAndGoNextFlow(new PlayMidAdFlow());
    }

    /**
     * 设置播放尾贴广告
     */
    public void setAndGoPlayEndFlow() {
        setAndGoNextFlow(new PlayEndAdFlow());
    }

    /**
     * 设置播放前贴广告
     */
    public void setAndGoPlayPreAd() {
        setAndGoNextFlow(new PlayPreAdFlow());
    }

    /**
     * 跳转到准备流程
     *
     * @param parallePlay 是否需要并行
     */
    public void setAndGoPreStart(boolean parallePlay) {
        //设置准备流程的一些参数
        mSkipedEnd = false;
        // Reset before switching so that skip and ad-finish state from the previous playback does
        // not leak into the new one.
        mSkipedStart = false;
        mShouldSkipStart = false;
        mIsPreAdFinish = false;

        // Only the argument picks the flow type here; mIsParallePlay is not consulted.
        if (parallePlay) {
            setAndGoNextFlow(new ParallelPreStartFlow());
        } else {
            setAndGoNextFlow(new PreStartFlow());
        }
    }

    /**
     * 跳转到seek流程
     *
     * @param seekType
     */
    public void setAndGoSeek(int seekType) {
        setAndGoNextFlow(new SeekFlow(seekType));
    }

    /**
     * Carries the previous and new ft values on the flow so the current flow can later be queried
     * with isCurrentNormalSwitchFt.
     */
    public void setAndGoSwitchFt(int ftSwitchType, int lastType, int newFt) {
        SwitchFtFlow flow = new SwitchFtFlow(ftSwitchType);
        flow.setLastFt(lastType);
        flow.setNewFt(newFt);

        setAndGoNextFlow(flow);
    }

    //========================================状态提交================================================

    /**
     * 前贴广告结束了
     */
    public void tracePreAdFinish() {
        // Only ever set to true here; setAndGoPreStart is what clears it.
        this.mIsPreAdFinish = true;
    }

    /**
     * 直播seek完成的状态提交
     */
    public void traceLiveSeekComplete() {
        BaseFlow baseFlow = getCurrentFlow();
        // Ignored unless the current flow is a SeekFlow of type 2; in that case it moves on to a
        // new PlayMainVideoFlow.
        if (baseFlow instanceof SeekFlow && ((SeekFlow) baseFlow).getSeekType() == 2) {
            setAndGoNextFlow(new PlayMainVideoFlow());
        }
    }

    /**
     * 点播seek 完成的状态提交
     */
    public void traceVodSeekComplete() {
        BaseFlow baseFlow = getCurrentFlow();
        // Same as the type 2 case, but reacts only to a SeekFlow of type 1.
        if (baseFlow instanceof SeekFlow && ((SeekFlow) baseFlow).getSeekType() == 1) {
            setAndGoNextFlow(new PlayMainVideoFlow());
        }
    }

    /**
     * 前贴广告(主视频)已经成功播出过了
     */
    public void tracePreAdOk() {
        // The flag is stored on the current flow object, and only the three types below carry it;
        // in any other flow the call has no effect.
        BaseFlow baseFlow = getCurrentFlow();
        if (baseFlow == null) {
            return;
        }
        if (baseFlow instanceof ParallelPreStartFlow) {
            ((ParallelPreStartFlow) baseFlow).setAdIsOk(true);
        } else if (baseFlow instanceof StopFlow) {
            ((StopFlow) baseFlow).setAdIsOk(true);
        } else if (baseFlow instanceof PauseFlow) {
            ((PauseFlow) baseFlow).setAdIsOk(true);
        }
    }

    public void setIsLooping(boolean looping) {
        mIsLooping = looping;
    }

    /**
     * 设置主视频缩放比例
     *
     * @param rate
     */
    public void setScaleRate(float rate) {
        mScaleRate = rate;
    }

    /**
     * 设置视频音量
     *
     * @param videoVolume
     */
    public void setVideoVolume(float videoVolume) {
        mVideoVolume = videoVolume;
    }

    /**
     * 设置广告音量
     */
    public void setAdVolume(float adVolume) {
        mAdVolume = adVolume;
    }

    /**
     * 标记已获取到播放地址
     */
    public void traceGotPlayStr() {
        BaseFlow baseFlow = getCurrentFlow();
        if (baseFlow == null) {
            return;
        }
        // Stored only on a ParallelPreStartFlow or PlayPreAdFlow; other flows ignore it.
        if (baseFlow instanceof ParallelPreStartFlow) {
            ((ParallelPreStartFlow) baseFlow).setGotPlayStr(true);
        } else if (baseFlow instanceof PlayPreAdFlow) {
            ((PlayPreAdFlow) baseFlow).setGotPlayStr(true);
        }
    }

    /**
     * 记录主视频是否正在准备
     */
    public void traceMainVideoPreparing(boolean preparing) {
        BaseFlow baseFlow = getCurrentFlow();
        // No null check is needed because instanceof is false for null, which leaves the call with
        // no effect.
        if (baseFlow instanceof ParallelPreStartFlow) {
            ((ParallelPreStartFlow) baseFlow).setMainVideoPreparing(preparing);
        } else if (baseFlow instanceof PlayPreAdFlow) {
            ((PlayPreAdFlow) baseFlow).setMainVideoPreparing(preparing);
        }
    }

    /**
     * 设置是否需要进行并行
     *
     * @param isParallePlay
     */
    public void setParallePlay(boolean isParallePlay) {
        this.mIsParallePlay = isParallePlay;
    }

    public boolean isGotPlayStr() {
        BaseFlow baseFlow = getCurrentFlow();
        if (baseFlow == null) {
            return false;
        }
        // Flows that do not track this flag report true; only a null current flow reports false.
        return baseFlow instanceof ParallelPreStartFlow ? ((ParallelPreStartFlow) baseFlow).isGotPlayStr() :
            (baseFlow instanceof PlayPreAdFlow ? ((PlayPreAdFlow) baseFlow).isGotPlayStr() : true);

    }

    public boolean isMainVideoPreparing() {
        BaseFlow baseFlow = getCurrentFlow();
        if (baseFlow == null) {
            return false;
        }
        // Like isGotPlayStr, any flow other than these two reports true, and a null flow reports
        // false.
        return baseFlow instanceof ParallelPreStartFlow ? ((ParallelPreStartFlow) baseFlow).isMainVideoPreparing() :
            (baseFlow instanceof PlayPreAdFlow ? ((PlayPreAdFlow) baseFlow).isMainVideoPreparing() : true);
    }

    public float getScaleRate() {
        return mScaleRate;
    }

    public float getVideoVolume() {
        return mVideoVolume;
    }

    public float getAdVolume() {
        return mAdVolume;
    }

    //==========================================状态获取========================================

    public boolean isShouldSkipStart() {
        return mShouldSkipStart;
    }

    /**
     * 前贴广告是否成功播出过了
     */
    public boolean isPreAdOk() {
        BaseFlow currenFlow = getCurrentFlow();
        // Reads the flag from StopFlow, ParallelPreStartFlow or PauseFlow; any other or null flow
        // gives false.
        return currenFlow instanceof StopFlow ? ((StopFlow) currenFlow).isAdIsOk() :
            (currenFlow instanceof ParallelPreStartFlow ? ((ParallelPreStartFlow) currenFlow).isAdIsOk() :
                (currenFlow instanceof PauseFlow ? ((PauseFlow) currenFlow).isAdIsOk() : false));
    }

    public boolean isPreAdFinish() {
        return mIsPreAdFinish;
    }

    /**
     * 前一个流程是否为准备流程
     */
    public boolean isPrePreStart() {
        // Looks only one step back, the single previous slot kept by goNextFlow.
        return getPreFlow() instanceof PreStartFlow;
    }

    public boolean isPlayingPreAd() {
        BaseFlow currentFlow = getCurrentFlow();
        if (currentFlow instanceof PlayPreAdFlow) {
            // A PlayPreAdFlow whose ad has finished reports false here.
            return !((PlayPreAdFlow) currentFlow).isAdIsFinish();
        }

        return false;
    }

    /**
     * 前一个流程是否为播放前贴广告
     */
    public boolean isPrePlayPreAd() {
        BaseFlow preFlow = getPreFlow();
        return preFlow instanceof PlayPreAdFlow;
    }

    public boolean isPrePlayMidAd() {
        BaseFlow preFlow = getPreFlow();
        return preFlow instanceof PlayMidAdFlow;
    }

    public boolean isPrePlayEndAd() {
        BaseFlow preFlow = getPreFlow();
        return preFlow instanceof PlayEndAdFlow;
    }

    /**
     * 前一个流程是否为停止
     */
    public boolean isPreStop() {
        return getPreFlow() instanceof StopFlow;
    }

    public boolean isPreCarrierStop() {
        // Matches only a previous StopFlow whose reason is 4.
        return getPreFlow() instanceof StopFlow && (((StopFlow) getPreFlow()).getStopReason() == 4);
    }

    public boolean isCurrentInitialize() {
        return getCurrentFlow() instanceof InitializeFlow;
    }

    public boolean isCurrentPlayMainVideo() {
        return getCurrentFlow() instanceof PlayMainVideoFlow;
    }

    public boolean isCurrentPause() {
        return getCurrentFlow() instanceof PauseFlow;
    }

    public boolean isCurrentDestroy() {
        return getCurrentFlow() instanceof DestroyFlow;
    }

    public boolean isCurrentStop() {
        return getCurrentFlow() instanceof StopFlow;
    }

    public boolean isCurrentCarrierStop() {
        // The cast runs only after isCurrentStop returned true, because && short-circuits.
        return isCurrentStop() && (((StopFlow) getCurrentFlow()).getStopReason() == 4);
    }

    public boolean isCurrentLiveSeek() {
        return (getCurrentFlow() instanceof SeekFlow && (((SeekFlow) getCurrentFlow()).getSeekType() == 2));
    }

    public boolean isCurrentSwitchFt() {
        BaseFlow baseFlow = getCurrentFlow();
        return baseFlow instanceof SwitchFtFlow;
    }

    public boolean isCurrentNotCarrierStop() {
        // True for a current StopFlow with any reason other than 4.
        return isCurrentStop() && !isCurrentCarrierStop();
    }

    public boolean isCurrentNormalSwitchFt() {
        // Requires a current SwitchFtFlow whose switch type is 1.
        return isCurrentSwitchFt() && (((SwitchFtFlow) getCurrentFlow()).getSwitchFtType() == 1);
    }

    public boolean isIsLooping() {
        return mIsLooping;
    }

    public boolean isParallePlay() {
        return mIsParallePlay;
    }

    public boolean isSkipedStart() {
        return mSkipedStart;
    }

    public boolean isSkipedEnd() {
        return mSkipedEnd;
    }

    public void setShouldSkipStart(boolean shouldSkipStart) {
        this.mShouldSkipStart = shouldSkipStart;
    }

    public void setSkipedStart(boolean skipedStart) {
        mSkipedStart = skipedStart;
    }

    public void setSkipedEnd(boolean skipedEnd) {
        mSkipedEnd = skipedEnd;
    }

    /**
     * 恢复之前保存的状态
     */
    public void recoverPreFlow() {
        // Does nothing if there is no history.
        if (mFlowTuple == null || mFlowTuple.getPreFlow() == null) {
            return;
        }

        // Re-uses the stored previous object, keeping its flags, and swaps it with the current
        // flow; it is dropped when it has the current flow's type.
        setAndGoNextFlow(mFlowTuple.getPreFlow());
    }

    private boolean isDifferentStopReason(BaseFlow nextFlow) {
        // Example: current StopFlow(1) and next StopFlow(4) give true, so setNextFlow accepts a
        // stop that has a new reason.
        return ((mFlowTuple.getCurrentFlow() instanceof StopFlow && nextFlow instanceof StopFlow) && (((StopFlow) mFlowTuple
            .getCurrentFlow()).getStopReason() !=
            ((StopFlow) nextFlow).getStopReason()));
    }

    public void printFlow() {
        if (mFlowTuple == null) {
            return;
        }

        // Logs at error level, the same as the transition logs.
        LogUtils.error("control printFlow() " + mFlowTuple);
    }

}
