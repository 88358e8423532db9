package com.galroto.bean;

/**
 * One skin analysis: the total score, its time and up to 8 sub scores by tag.
 */
public class SkinScoreInfo {
	private String sumScore;
	private String analysisTime;
	private String[] score;

	public SkinScoreInfo(String _sumScore, String _analysisTime)
	{
		sumScore = _sumScore;
		analysisTime = _analysisTime;
		score = new String[8];
	}

	public void addSubScore(String score_sub, int nSubIndex)
	{
		if( nSubIndex>=0&&nSubIndex<8 )
			score[nSubIndex] = score_sub;
	}
}
