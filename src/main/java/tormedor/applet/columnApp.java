/*
 * Builds a bar chart for an applet and sets its bar options from applet parameters; getMyOptions
 * casts the shared chart field, so that field must already hold a BarChart.
 */
package tormedor.applet;

import tormedor.chart.BarChart;

public class columnApp extends ChartAppShell {
public void getMyOptions()
  {
      BarChart tempChart = (BarChart)chart;
      String barLabels =  getParameter("barLabelsOn");
      // Any value containing "true", such as "isTrue", turns labels on; an absent or other value
      // leaves the setting unchanged.
      if(barLabels != null  &&  barLabels.indexOf("true") != -1)
      {
         tempChart.getBar().setLabelsOn(true);
      }
      String tempbarBase =  getParameter("barBaseline");
      if(tempbarBase != null  )
      {
         // A non-numeric value makes Double.valueOf throw NumberFormatException.
         tempChart.getBar().setBaseline(Double.valueOf(tempbarBase));
      }
    
      String tempClusterWidth =  getParameter("barClusterWidth");
      if(tempClusterWidth != null )
      {
         tempChart.getBar().setClusterWidth(Double.valueOf(tempClusterWidth));
      }
      String myLabelAngle =  getParameter("barLabelAngle");
      if(myLabelAngle != null )
      {
         tempChart.getBar().setLabelAngle(Integer.parseInt(myLabelAngle));
      }
      String useValueLabels = getParameter("useValueLabels");
      if(useValueLabels != null )
      {
         // Unlike barLabelsOn, only an exact case-insensitive "true" enables value labels, and any
         // other present value sets them off.
         tempChart.getBar().setUseValueLabels(useValueLabels. equalsIgnoreCase("true"));
      }
   }

  public void init()
  {
      initLocale();
      chart =  new BarChart("My Chart");
      getOptions();
     
  	
  }
}
