/*
 * Integer ids for localised text strings, in two constant groups: TXT_ ids from 0 to 47 and str_
 * ids from 48 to 119. babble_num_strings, 120, is one past the highest id, so a string table sized
 * by it can be indexed by any constant here.
 */
package c2ma.android.toptrumps007.installer.Ads;

public interface Ilanguage
{
   /**
    * These ids run contiguously from 0 to 47 in numeric order, and the str_ group continues at 48.
    * A new TXT_ id would therefore collide with a str_ id unless that group moves.
    */
   static final  int 
     TXT_LANGUAGE       = 0,
     TXT_SELECT         = 1,
     TXT_EXIT           = 2,
     TXT_BACK           = 3,
     TXT_CONTINUE       = 4,
     TXT_BUY            = 5,
     TXT_NO             = 6,
     TXT_YES            = 7,
     TXT_PAUSE          = 8,
     TXT_MOVE           = 9, 
     TXT_SKIP           =10,
     TXT_LOADING        =11,
     TXT_GAMESUSPENDED  =12,
     TXT_GAMESUSPENDED_TOUCH= 13,
     TXT_DEMO           = 14, 
     TXT_MAIN_MENU      = 15,
     TXT_INSTANT_PLAY   = 16,
     TXT_OPTIONS        = 17,
     TXT_HELP           = 18,
     TXT_QUIT_MENU      = 19,
     TXT_ABOUT          = 20,     
     TXT_BUYMORE        = 21,
     TXT_BUYGAME        = 22,        
     TXT_EXIT_GAME      = 23,       
     TXT_ENABLE_SOUND   = 24,
     TXT_SOUND_M_OFF    = 25,
     TXT_SOUND_M_FX     = 26,
     TXT_SOUND_M_FULL   = 27,
     TXT_SOUND_S_OFF    = 28,
     TXT_SOUND_S_ON     = 29,
     TXT_CONFIRMEXIT    = 30,
     TXT_ARE_YOU_SURE   = 31,        
     TXT_CON_BUYMORE    = 32,         
     TXT_DEMO_MESSAGE   = 33,          
     TXT_DEMO_MESSAGE2  = 34,
     TXT_ABOUT_TEXT     = 35,
     TXT_CREDITS_TEXT   = 36,
     TXT_ABOUT_URL      = 37,
     TXT_RESET          = 38,
     TXT_HELP_CONTROLS  = 39,
     TXT_HELP_MENUMODES = 40,
     TXT_HTITLE_4       = 41,
     TXT_HELP_2_MORE    = 42,
     TXT_HELP_2_FULL    = 43,
     TXT_HELP_2_END     = 44,
     TXT_HELP_4         = 45,
     TXT_WIN_1          = 46,
     TXT_GIVE_UP         =47
   ;
        
     /**
      * This group is listed alphabetically rather than by value, so checking for a free id means
      * scanning the whole block. A new id at 120 or above also needs babble_num_strings raised to
      * stay one past the highest.
      */
     static final int
    strAreYouSure = 57,
    
    str_btError=64,
    str_btTryAgain=65,
     
    
    str_busy=61,
  
    str_cards=81,
    str_classic=67,
    str_correct=85,  
    str_draw=92,
    str_feelingLucky=109,
    str_headToHead=70,
    str_helpClassic=48,
    str_helpControls=50,
    str_helpMenuModesConnectedPlay=56,
    str_helpMenuModes_client=54,
    str_helpMenuModes_host=53,
    str_helpMenuModes_single=55,
    str_helpTouchControls=51,
    str_helpTournament=49,
    str_hiLo=74,
    str_higher=102,
    str_higherLower=101,
    str_ifAvailable=52,
    str_info=84,

     
    str_instrHeadToHead=76,
    str_instrHiLo=80,
    str_instrLuckyDip=79,
    str_instrShootOut=78,
    str_instrStealAPeg=77,
    str_instrWinTwoPegs=87,
    str_launchClient=59,
    str_launchServer=58,
    str_lower=103,
    str_luckyDip=73,
    str_newGameStarting=95,
    str_newRound=96,
    str_noName=119,
    str_noPegsToSteal=107,
    str_onePegStolen=108,
    str_opponent=113,
    str_opponentPlayed=115,
    str_opponentPlaying=98,
     
    
    
    str_opponentPlays=89,
    str_opponentWon=117,
    str_playAgain=93,
    str_player1=110,
    str_player2=111,
    str_pot=82,
    str_results=118,
    str_roundOver=97,
    str_searchComplete=60,
     
    
    str_searching=63,
     
    
    str_selectCategory=69,
    str_selectingGame=94,
    str_shootOut=72,
     
    
    str_singlePlayer=66,
    str_stats=83,
    str_stealAPeg=71,
    str_tournament=68,
    str_waiting=62,
    str_waitingForResult=99,
     
    
    str_winTwoPegs=75,
    str_won0Pegs=104,
    str_won1Peg=105,
    str_won2Pegs=106,
    str_wrong=86,
    str_you=112,
     
    
    str_youLose=91,
     
    
    str_youPlayed=114,
     
    
    str_youSelected=100,
     
    
    str_youWin=90,
    str_youWon=116,
    str_yourTurn=88,

    babble_num_strings = 120;
}
